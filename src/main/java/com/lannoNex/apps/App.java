package com.lannoNex.apps;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.NetworkInterface;

/**
 * The app's Application: holds the one Context that the static helpers below need.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static helper below reads instance, so calling one before onCreate has run throws
        // a NullPointerException.
        instance = this;
    }

    /** The app's preferences. */
    public static SharedPreferences prefs() {
        return instance.getSharedPreferences("lannoNex", Context.MODE_PRIVATE);
    }

    /** The PIN that the user entered last, or null. */
    public static String userPin() {
        return prefs().getString("lannoNex_user_pin_number", null);
    }

    /** The MAC address of the named network interface, as aa:bb:cc:dd:ee:ff, or null. */
    public static String macAddress(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            // getByName gives null when no interface has that name, and getHardwareAddress gives
            // null for interfaces without one, such as loopback.
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // %02x prints a negative byte as its unsigned value, so (byte) -1 becomes "ff" and
                // 10 becomes "0a".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Milliseconds since the VPN connection started. */
    public static long connectedMillis() {
        // With no start time stored, the default is the current time, so the result is about 0.
        return System.currentTimeMillis() - prefs().getLong("lannoNex_vpn_connect_time_start", System.currentTimeMillis());
    }
}
