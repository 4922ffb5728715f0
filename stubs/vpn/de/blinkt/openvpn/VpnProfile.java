package de.blinkt.openvpn;

import java.util.UUID;

/**
 * Stand-in for the VPN engine library (no registry serves it): a VPN profile, as the config
 * parser fills it and the app sets it.
 */
public class VpnProfile {
    /** The name shown for the profile. */
    public String mName;
    /** User name sent to the server. */
    public String mUsername;
    /** Password sent to the server. */
    public String mPassword;
    /** Set when the profile is saved as the temporary one. */
    public boolean mTemporaryProfile;
    public UUID mUuid = UUID.randomUUID();

    public String host;
    public int port = 1194;
    public boolean tcp;
    public String ca;

    public VpnProfile(String name) {
        mName = name;
    }

    /** The profile's UUID as text. */
    public String getUUIDString() {
        return mUuid.toString();
    }
}
