package c.b.k;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.NetworkInterface;

/**
 * The app's Application: holds the one Context that the static helpers below need.
 */
public class r extends Application {
    public static r app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /** The app's preferences. */
    public static SharedPreferences t0() {
        return app.getSharedPreferences("lannoNex", Context.MODE_PRIVATE);
    }

    /** The PIN that the user entered last, or null. */
    public static String D0() {
        return t0().getString("lannoNex_user_pin_number", null);
    }

    /** The MAC address of the named network interface, as aa:bb:cc:dd:ee:ff, or null. */
    public static String j0(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Milliseconds since the VPN connection started. */
    public static long a0() {
        return System.currentTimeMillis() - t0().getLong("lannoNex_vpn_connect_time_start", System.currentTimeMillis());
    }
}
