package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.os.Bundle;

import f.a.a.j.e_2;
import f.a.a.j.v;
import f.a.a.j.z;

/**
 * Stand-in for the VPN engine library (no registry serves it): the disconnect screen. It stops
 * the connection at once and reports NOPROCESS.
 */
public class DisconnectVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v.m(this);
        z.u("NOPROCESS", "disconnected", e_2.LEVEL_NOTCONNECTED, null);
        finish();
    }
}
