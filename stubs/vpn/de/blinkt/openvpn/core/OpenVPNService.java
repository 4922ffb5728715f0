package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Locale;

/**
 * Stand-in for the VPN engine library (no registry serves it): the VPN service. Bound, it hands
 * out its interface, whose stopVPN(…) stops the connection and reports NOPROCESS.
 */
public class OpenVPNService extends Service {

    final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void stopVPN(boolean replaceConnection) {
            // Only reports NOPROCESS; the library also ends the tunnel.
            VpnStatus.updateStateString("NOPROCESS", "stopped", ConnectionStatus.LEVEL_NOTCONNECTED, null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Formats a duration in milliseconds as HH:MM:SS; one not begun yet as 00:00:00. */
    public static String formatElapsedTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
