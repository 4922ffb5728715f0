/*
 * Adapts a text-based asynchronous HTTP response handler to the activity's ServerCallback
 * interface. Each outcome is forwarded with the request code given at construction, so one
 * callback object can tell concurrent requests apart.
 */
package app.vpn.callback;

import com.lannoNex.apps.ui.MainActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class DelegatingJsonHandler extends TextHttpResponseHandler {
    public final MainActivity.ServerCallback callback;

    public final int requestCode;

    public DelegatingJsonHandler(MainActivity activity, MainActivity.ServerCallback callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    // Failure callback of the HTTP response handler
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
        // Reports the response as parseable and passes null as the response, so the failure body
        // is not forwarded.
        callback.onFailure(requestCode, statusCode, e, true, null);
    }

    // Success callback of the HTTP response handler
    @Override
    public void onSuccess(final int statusCode, Header[] headers, final String responseBody) {
        // Passes the raw body through unparsed; interpreting it is left to the callback.
        callback.onSuccess(responseBody, requestCode);
    }
}
