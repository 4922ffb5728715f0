package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import f.a.a.h;
import f.a.a.j.e_2;
import f.a.a.j.v;
import f.a.a.j.z;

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
        h profile = v.g(uuid);
        if (profile == null) {
            z.u("NOPROCESS", "no profile " + uuid, e_2.LEVEL_NOTCONNECTED, null);
        } else {
            z.u("CONNECTED", profile.host, e_2.LEVEL_CONNECTED, uuid);
        }
        finish();
    }
}
