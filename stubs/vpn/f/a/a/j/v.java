package f.a.a.j;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import f.a.a.h;

/**
 * Stand-in for the VPN engine library (no registry serves it): the profile store. Profiles are
 * kept in memory by UUID; the list of UUIDs is saved in the engine's preferences.
 */
public class v {
    static v instance;
    static final Map<String, h> profiles = new HashMap<>();

    /** The temporary profile, the one that the app connects with. */
    public static h d;

    public static v f(Context context) {
        if (instance == null) {
            instance = new v();
        }
        return instance;
    }

    /** Adds a profile. */
    public void j(Context context, h profile) {
        profiles.put(profile.j(), profile);
    }

    /** Saves a profile; the stand-in keeps it by UUID, whatever the flags. */
    public static void k(Context context, h profile, boolean updateVersion, boolean isTemporary) {
        profiles.put(profile.j(), profile);
    }

    /** Saves the list of profiles. */
    public void l(Context context) {
        context.getSharedPreferences("VPNList", Context.MODE_PRIVATE).edit()
                .putStringSet("vpnlist", new HashSet<>(profiles.keySet())).apply();
    }

    /** Marks the connected profile as disconnected. */
    public static void m(Context context) {
        z.j = null;
    }

    /** The profile with that UUID, or null. */
    public static h g(String uuid) {
        return profiles.get(uuid);
    }
}
