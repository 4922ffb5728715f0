/*
 * Turns a tap on a server row into a connect attempt. It requires a PIN, saves it and the chosen
 * position to preferences, and ignores repeat taps within a second. If no VPN is active, it
 * decodes the server's Base64 config into the activity and posts a user check to a URL built from
 * preferences. If a VPN is active, it hands off to the activity. Most state lives on MainActivity,
 * reached through the click listener.
 */
package app.servers.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoNex.apps.App;
import com.lannoNex.apps.ui.MainActivity;

import app.strings.StringUtils;
import app.servers.model.Server;
import app.vpn.callback.DelegatingJsonHandler;
import app.vpn.callback.UserDurationHandler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;

import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;

public class ServerTouchListener implements RecyclerView.OnItemTouchListener {

    public OnServerClickListener itemClickListener;
    public GestureDetector gestureDetector;

    public interface OnServerClickListener {

    }

    public ServerTouchListener(Context context, final RecyclerView recyclerView, final OnServerClickListener listener) {
        this.itemClickListener = listener;
        // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true only on the up
        // event of a tap. That is when interception happens.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickListener != null) {
                    recyclerView.getChildAdapterPosition(child);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Needs a row under the finger, a listener, and a completed tap. Otherwise the event is
        // not intercepted.
        if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {

            int position = recyclerView.getChildAdapterPosition(child);

            // The listener must be a MainActivity.ServerClickHandler; any other implementation
            // throws ClassCastException here.
            MainActivity activity = ((MainActivity.ServerClickHandler) itemClickListener).activity;
            Context context;
            String message;
            // A blank or whitespace-only PIN marks the field with an error and falls through to
            // the toast below.
            if (activity.pinField.getText().toString().trim().equalsIgnoreCase("")) {
                activity.pinField.setError("PIN Required!");
                context = activity.getApplicationContext();
                message = "ENTER YOUR PIN NUMBER";
            } else {
                String pin = activity.pinField.getText().toString().trim();
                App.prefs().edit().putString("lannoNex_user_pin_number", pin).apply();
                if (activity.isNetworkAvailable()) {
                    // elapsedRealtime is used because it keeps counting while the device sleeps
                    // and is not affected by wall-clock changes.
                    long now = SystemClock.elapsedRealtime();
                    // ignore taps that come within a second of the previous one
                    if (now - activity.lastClickTime < 1000L) {
                        return true;
                    }
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    if (!VpnStatus.isVPNActive()) {
                        activity.showProgress(true);
                        // Reads from the activity's server list rather than the adapter's, so the
                        // two lists must stay in the same order.
                        Server server = activity.servers.get(position);
                        App.prefs().edit().putInt("lannoNex_current_select_server_position", position).apply();
                        String config = server.serverConfig;
                        if (config != null) {
                            // Only a non-null config is decoded. Otherwise selectedServer keeps
                            // its previous value.
                            activity.selectedServer = new String(Base64.decode(config, Base64.DEFAULT));
                        }
                        String username = App.userPin();
                        HttpEntity entity = null;
                        // The flag is stored before the username check, so it is set even when no
                        // request goes out.
                        App.prefs().edit().putBoolean("lannoNex_user_duration_check", true).apply();
                        if (username == null) {
                            return true;
                        }
                        UserDurationHandler durationHandler = new UserDurationHandler(activity);
                        // The stored base URL ends in "username=", so the result is the base plus
                        // the username plus "&server=true". For example, username 1234 gives
                        // "...username=1234&server=true".
                        String url = StringUtils.concatThreeStrings(App.prefs().getString("lannoNex_user_url", "http://203.0.113.24/api/user?username="), username, "&server=true");
                        AsyncHttpClient client = new AsyncHttpClient();
                        // Connect and response timeouts are 3 seconds, and retries are set to
                        // zero.
                        client.setConnectTimeout(3000);
                        client.setResponseTimeout(3000);
                        client.setMaxRetriesAndTimeout(0, 3000);
                        RequestParams params = new RequestParams();
                        client.addHeader("Cache-Control", "no-cache");
                        // DelegatingJsonHandler receives the response, with the
                        // UserDurationHandler passed into it.
                        ResponseHandlerInterface responseHandler = new DelegatingJsonHandler(activity, durationHandler, 0);
                        try {
                            // The params are empty. If building the entity fails, the failure goes
                            // to the handler, and the post is still sent with a null entity.
                            entity = params.getEntity(responseHandler);
                        } catch (IOException ioException) {
                            responseHandler.sendFailureMessage(0, null, null, ioException);
                        }
                        client.post(null, url, entity, null, responseHandler);
                        return true;
                    }
                    // While a VPN is active, tapping a row leaves the existing connection to the
                    // activity and sends no request.
                    activity.handleActiveConnection();
                    return true;
                }
                context = activity.getApplicationContext();
                message = "no internet connection";
            }
            // Shared by the missing-PIN and no-network paths. Returning true consumes the tap
            // either way.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return true;

        }
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
