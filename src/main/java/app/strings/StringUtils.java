package app.strings;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils  {

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder viewExceptionMsg) {
        viewExceptionMsg.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return viewExceptionMsg.toString();
    }


    public static String concatWithFragment(String file, Fragment object, String arsc) {
          return file + object + arsc;
    }


    public static String concatStrings(String separator, String file) {
        return separator + file;
    }

    public static String concatThreeStrings(String separator, String file, String arsc) {
        return separator + file+arsc;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String msg) {
        sb.append(parser.getPositionDescription());
        sb.append(msg);
        return sb.toString();
    }

    public static StringBuilder newBuilderWith(String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        return sb;
    }

    public static void logFragment(StringBuilder infoStatusMsg, Fragment object, String className) {
        infoStatusMsg.append(object);
        Log.d(className, infoStatusMsg.toString());
    }
}
