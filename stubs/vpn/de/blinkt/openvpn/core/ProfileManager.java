package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the VPN engine library (no registry serves it): the profile store. Profiles are
 * kept in memory by UUID; the list of UUIDs is saved in the engine's preferences.
 */
public class ProfileManager {
    static ProfileManager instance;
    static final Map<String, VpnProfile> profiles = new HashMap<>();

    /** The temporary profile, the one that the app connects with. */
    public static VpnProfile tmpprofile;

    public static ProfileManager getInstance(Context context) {
        if (instance == null) {
            // Loads no saved profiles, unlike the library.
            instance = new ProfileManager();
        }
        return instance;
    }

    /** Saves a profile that is not the temporary one. */
    public void saveProfile(Context context, VpnProfile profile) {
        saveProfile(context, profile, true, false);
    }

    /** Saves a profile; the stand-in keeps it by UUID, whatever the flags. */
    public static void saveProfile(Context context, VpnProfile profile, boolean updateVersion, boolean isTemporary) {
        // Memory only; the library writes it to a file.
        profiles.put(profile.getUUIDString(), profile);
    }

    /** Saves the list of profiles. */
    public void saveProfileList(Context context) {
        context.getSharedPreferences("VPNList", Context.MODE_PRIVATE).edit()
                .putStringSet("vpnlist", new HashSet<>(profiles.keySet())).apply();
    }

    /** Marks the connected profile as disconnected. */
    public static void setConntectedVpnProfileDisconnected(Context context) {
        VpnStatus.mLastConnectedVPNUUID = null;
    }

    /** The profile with that UUID, or null. */
    public static VpnProfile get(String uuid) {
        return profiles.get(uuid);
    }
}
