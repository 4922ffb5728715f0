/*
 * Tests MainActivity's static importConfig and startOrStopVpn with the OpenVPN files under
 * ApiServer.DATA: what a parsed profile holds, the null results for a missing or unreadable
 * config, and a start then stop round trip. Robolectric only records started activities, so the
 * tests run the LaunchVPN and DisconnectVPN intents by hand and then check VpnStatus and the
 * controls. shows() walks the activity's view tree to find the alert text.
 */
package com.lannoNex.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoNex.apps.App;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import net.devsmine.lannonex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VpnProfileTest extends AppTest {

    @Test
    public void importConfigReadsTheConfigWithThePinAsUserName() throws Exception {
        launch();
        App.prefs().edit().putString("lannoNex_user_pin_number", "4321").apply();

        VpnProfile profile = MainActivity.importConfig(activity, config("jp1.ovpn"));

        // importConfig also keeps the new profile as the activity's currentProfile.
        assertSame(activity.currentProfile, profile);
        assertEquals("4321", profile.mUsername);
        assertEquals("jp1.example.net", profile.host);
        // jp1.ovpn is expected to name port 443 over TCP and carry a CA certificate block.
        assertEquals(443, profile.port);
        assertTrue(profile.tcp);
        assertTrue(profile.ca.contains("BEGIN CERTIFICATE"));
    }

    @Test
    public void importConfigWithoutServerAlertsAndAnUnreadableOneGivesNothing() throws Exception {
        launch();

        // No config gives null, and "Please Select Server" is looked for in the activity's own
        // window until it shows.
        assertNull(MainActivity.importConfig(activity, null));
        await(() -> shows(activity.getWindow().getDecorView(), "Please Select Server"));

        // Each of these lacks something a readable config has: a closed <ca> block, a remote line,
        // or a numeric port; each must give null.
        assertNull(MainActivity.importConfig(activity, "client\n<ca>\nnever closed\n"));
        assertNull(MainActivity.importConfig(activity, "client\ndev tun\n"));
        assertNull(MainActivity.importConfig(activity, "remote de1.example.net port\n"));
    }

    @Test
    public void startOrStopVpnLaunchesTheProfileThenOffersToStopIt() throws Exception {
        launch();
        VpnProfile profile = MainActivity.importConfig(activity, config("de1.ovpn"));

        // Not yet active: the profile is kept as ProfileManager's temporary profile, can be found
        // by its UUID, and a launch intent carries that UUID.
        MainActivity.startOrStopVpn(activity, profile);
        assertSame(profile, ProfileManager.tmpprofile);
        assertSame(profile, ProfileManager.get(profile.getUUIDString()));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(profile.getUUIDString(), launch.getStringExtra("de.blinkt.openvpn.shortcutProfileUUID"));
        // Running the recorded intent through LaunchVPN is what brings the VPN up in this test.
        Robolectric.buildActivity(LaunchVPN.class, launch).setup();
        assertTrue(VpnStatus.isVPNActive());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.disconnectLyt).getVisibility());

        // Now active: the same call is expected to ask DisconnectVPN to stop it instead.
        MainActivity.startOrStopVpn(activity, profile);
        Intent stop = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisconnectVPN.class.getName(), stop.getComponent().getClassName());
        Robolectric.buildActivity(DisconnectVPN.class, stop).setup();
        // Runs work posted to the main looper during the disconnect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VpnStatus.isVPNActive());
        assertEquals(View.GONE, activity.findViewById(R.id.disconnectLyt).getVisibility());
    }

    /**
     * Depth-first search that stops at the first visible TextView with exactly this text; a view
     * that is no ViewGroup never enters the loop.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
