package f.a.a.j;

import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VPN engine library (no registry serves it): its status hub. It keeps the
 * listeners that the app registers, the last state and the connected profile; the stand-in
 * activities and service report through it. No tunnel is built.
 */
public class z {

    /** Hears every change of the connection state. */
    public interface d_2 {
        void j(String state, String logmessage, int localizedResId, e_2 level, Intent intent);

        void r(String uuid);
    }

    /** Hears the byte counts of the tunnel. */
    public interface a {
        void b(long inTotal, long outTotal, long inDiff, long outDiff);
    }

    /** UUID of the profile last connected, or null. */
    public static String j;

    static String state = "NOPROCESS";
    static long inTotal;
    static long outTotal;
    static final List<d_2> stateListeners = new CopyOnWriteArrayList<>();
    static final List<a> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void c(d_2 listener) {
        stateListeners.add(listener);
    }

    public static void z(d_2 listener) {
        stateListeners.remove(listener);
    }

    public static void a(a listener) {
        byteCountListeners.add(listener);
    }

    public static void x(a listener) {
        byteCountListeners.remove(listener);
    }

    /** Whether a connection is up. */
    public static boolean h() {
        return "CONNECTED".equals(state);
    }

    public static void o(Exception e) {
        Log.e("VpnStatus", "engine error", e);
    }

    /** Reports a new state to the state listeners; CONNECTED names the profile that is up. */
    public static void u(String newState, String message, e_2 level, String uuid) {
        state = newState;
        if (uuid != null) {
            j = uuid;
            for (d_2 listener : stateListeners) {
                listener.r(uuid);
            }
        }
        for (d_2 listener : stateListeners) {
            listener.j(newState, message, 0, level, null);
        }
    }

    /** Reports the tunnel's byte totals; each listener also gets the change since the last report. */
    public static void q(long in, long out) {
        long inDiff = in - inTotal;
        long outDiff = out - outTotal;
        inTotal = in;
        outTotal = out;
        for (a listener : byteCountListeners) {
            listener.b(in, out, inDiff, outDiff);
        }
    }
}
