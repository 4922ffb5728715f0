package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Locale;

import f.a.a.j.e_2;
import f.a.a.j.i;
import f.a.a.j.z;

/**
 * Stand-in for the VPN engine library (no registry serves it): the VPN service. Bound, it hands
 * out its interface, whose a(…) stops the connection and reports NOPROCESS.
 */
public class OpenVPNService extends Service {

    final i.a binder = new i.a() {
        @Override
        public void a(boolean replaceConnection) {
            z.u("NOPROCESS", "stopped", e_2.LEVEL_NOTCONNECTED, null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Formats a duration in milliseconds as HH:MM:SS; one not begun yet as 00:00:00. */
    public static String x(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
