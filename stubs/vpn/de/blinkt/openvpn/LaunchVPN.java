package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Stand-in for the VPN engine library (no registry serves it): the activity that starts a
 * profile. It looks the profile up by the UUID in its intent and reports it CONNECTED; no tunnel
 * is built.
 */
public class LaunchVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra("de.blinkt.openvpn.shortcutProfileUUID");
        VpnProfile profile = ProfileManager.get(uuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "no profile " + uuid, ConnectionStatus.LEVEL_NOTCONNECTED, null);
        } else {
            VpnStatus.updateStateString("CONNECTED", profile.host, ConnectionStatus.LEVEL_CONNECTED, uuid);
        }
        finish();
    }
}
