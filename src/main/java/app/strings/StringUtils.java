/*
 * Small static helpers that join strings or append context to a StringBuilder for log and error
 * messages. Values are joined with Java string concatenation, so a null argument shows as the text
 * "null".
 */
package app.strings;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils  {

    /**
     * Appends the view, adapter, layout manager and context to the caller's builder and returns
     * the whole message. The builder is changed in place.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder viewExceptionMsg) {
        viewExceptionMsg.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return viewExceptionMsg.toString();
    }


    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
          return prefix + fragment + suffix;
    }


    public static String concatStrings(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String concatThreeStrings(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    /**
     * Appends the parser's current position before msg and returns the builder's full text.
     */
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

    /**
     * Appends the fragment to the builder, then logs the full text at debug level with className
     * as the tag.
     */
    public static void logFragment(StringBuilder infoStatusMsg, Fragment fragment, String className) {
        infoStatusMsg.append(fragment);
        Log.d(className, infoStatusMsg.toString());
    }
}
