package app.vpn.callback;

import com.lannoNex.apps.ui.MainActivity;

import e.a.a.a.e_2;

/**
 * Forwards the HTTP outcome to the callback, tagging it with the request code given at
 * construction.
 */
public class DelegatingJsonHandler extends d.d.a.a.p {
    public final MainActivity.ServerCallback callback;

    public final int requestCode;

    public DelegatingJsonHandler(MainActivity activity, MainActivity.ServerCallback callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    // Failure callback of the HTTP response handler
    @Override
    public void t(int statusCode, e_2[] headers, String responseBody, Throwable e) {
        // Failures pass a null response, so callbacks must not read it.
        callback.onFailure(requestCode, statusCode, e, true, null);
    }

    // Success callback of the HTTP response handler
    @Override
    public void u(final int statusCode, e_2[] headers, final String responseBody) {
        callback.onSuccess(responseBody, requestCode);
    }
}
