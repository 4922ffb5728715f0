package de.blinkt.openvpn.core;

import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VPN engine library (no registry serves it): its status hub. It keeps the
 * listeners that the app registers, the last state and the connected profile; the stand-in
 * activities and service report through it. No tunnel is built.
 */
public class VpnStatus {

    /** Hears every change of the connection state. */
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    /** Hears the byte counts of the tunnel. */
    public interface ByteCountListener {
        void updateByteCount(long inTotal, long outTotal, long inDiff, long outDiff);
    }

    /** UUID of the profile last connected, or null. */
    public static String mLastConnectedVPNUUID;

    static String state = "NOPROCESS";
    static long inTotal;
    static long outTotal;
    static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void addStateListener(StateListener listener) {
        // Adds duplicates, no replay; the library skips known listeners and sends new ones the
        // last state.
        stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    /** Whether a connection is up. */
    public static boolean isVPNActive() {
        return "CONNECTED".equals(state);
    }

    public static void logException(Exception e) {
        Log.e("VpnStatus", "engine error", e);
    }

    /** Reports a new state to the state listeners; CONNECTED names the profile that is up. */
    public static void updateStateString(String newState, String message, ConnectionStatus level, String uuid) {
        state = newState;
        if (uuid != null) {
            mLastConnectedVPNUUID = uuid;
            for (StateListener listener : stateListeners) {
                listener.setConnectedVPN(uuid);
            }
        }
        for (StateListener listener : stateListeners) {
            // Always resource id 0 and a null intent, unlike the library.
            listener.updateState(newState, message, 0, level, null);
        }
    }

    /** Reports the tunnel's byte totals; each listener also gets the change since the last report. */
    public static void updateByteCount(long in, long out) {
        long inDiff = in - inTotal;
        long outDiff = out - outTotal;
        inTotal = in;
        outTotal = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, inDiff, outDiff);
        }
    }
}
