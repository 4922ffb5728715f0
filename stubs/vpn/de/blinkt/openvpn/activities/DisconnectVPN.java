package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Stand-in for the VPN engine library (no registry serves it): the disconnect screen. It stops
 * the connection at once and reports NOPROCESS.
 */
public class DisconnectVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        VpnStatus.updateStateString("NOPROCESS", "disconnected", ConnectionStatus.LEVEL_NOTCONNECTED, null);
        finish();
    }
}
