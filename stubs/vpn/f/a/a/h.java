package f.a.a;

import java.util.UUID;

/**
 * Stand-in for the VPN engine library (no registry serves it): a VPN profile, as the config
 * parser fills it and the app sets it.
 */
public class h {
    /** The name shown for the profile. */
    public String d;
    /** User name sent to the server. */
    public String z_2;
    /** Password sent to the server. */
    public String y_2;
    /** Set when the profile is saved as the temporary one. */
    public boolean l0;
    public UUID n0 = UUID.randomUUID();

    public String host;
    public int port = 1194;
    public boolean tcp;
    public String ca;

    public h(String name) {
        d = name;
    }

    /** The profile's UUID as text. */
    public String j() {
        return n0.toString();
    }
}
