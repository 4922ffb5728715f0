/*
 * Handles the server's reply to a user-duration check for the main activity. A reply whose status
 * is "active" has its expiry date stored in shared preferences and shown, then a VPN start or stop
 * is requested for the selected server's imported config. Any other status, or a transport
 * failure, ends with a toast instead.
 */
package app.vpn.callback;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoNex.apps.App;
import com.lannoNex.apps.ui.MainActivity;

import net.devsmine.lannonex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDurationHandler implements MainActivity.ServerCallback {
    public final MainActivity activity;

    public UserDurationHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String res, int requestCode) {
        // The spinner is cleared before parsing, so it is hidden even when the JSON is malformed.
        activity.showProgress(false);
        try {
            final JSONObject obj = new JSONObject(res);
            // The status is compared as an Object, so a non-string status such as a number never
            // counts as active.
            if (!obj.get("status").equals("active")) {
                MainActivity.updateDisconnectVisibility(activity, false);
                Toast.makeText(activity.getApplicationContext(), obj.get("message").toString(), Toast.LENGTH_LONG).show();
                return;
            }

            TextView textView = (TextView) activity.findViewById(R.id.textDuration);
            String date = obj.get("date").toString();
            if (date != null) {
                App.prefs().edit().putString("lannoNex_user_expiry_date", date).apply();
            }

            // The text is read back from preferences. apply() updates the in-memory copy at once,
            // so the date stored just above is seen.
            textView.setText("Expire date: " + App.prefs().getString("lannoNex_user_expiry_date", null));

            try {
                // A failure here is only logged, so the expiry text stays visible even if the VPN
                // toggle fails.
                MainActivity.startOrStopVpn(activity, MainActivity.importConfig(activity, activity.selectedServer));
            } catch (Exception e) {
                Log.i(MainActivity.TAG, "onCreate:_startOrStopVPN" + e.getMessage());
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, Throwable error, boolean parseable, String response) {
        activity.showProgress(false);
        // Only the status code is logged. The user sees the throwable's message instead.
        Log.i(MainActivity.TAG, "onFailure: getUserDurationCall" + statusCode);
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
