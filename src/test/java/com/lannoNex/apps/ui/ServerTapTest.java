/*
 * Taps server rows through AppTest.tapRow and follows each branch a tap takes: no PIN, no network,
 * the PIN check against ApiServer (which answers every user with status expired), that check
 * failing over HTTP, and a tap while connected. As ApiServer never sends an active reply, the last
 * test hands UserDurationHandler one directly and checks what follows it: the stored expiry, the
 * imported profile and the LaunchVPN intent.
 */
package com.lannoNex.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.vpn.callback.UserDurationHandler;

import com.lannoNex.apps.App;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import net.devsmine.lannonex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServerTapTest extends AppTest {

    @Test
    public void tapWithoutPinAsksForIt() throws Exception {
        launch();
        tapRow(0);

        // A missing PIN gives both a field error and a toast, and the tap stops before any server
        // is chosen.
        assertEquals("PIN Required!", activity.pinField.getError().toString());
        assertEquals("ENTER YOUR PIN NUMBER", ShadowToast.getTextOfLatestToast());
        assertNull(activity.selectedServer);
    }

    @Test
    public void tapOfflineSavesPinAndSaysNoInternet() throws Exception {
        launch();
        activity.pinField.setText("1234");
        offline();
        tapRow(0);

        assertEquals("no internet connection", ShadowToast.getTextOfLatestToast());
        // The PIN is saved even though the tap stops at the network check.
        assertEquals("1234", App.userPin());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void tapChecksThePinAndTheRefusalHidesControls() throws Exception {
        launch();
        // Spaces around the PIN: the refusal quotes "PIN 1234", so the PIN is expected trimmed
        // before it is sent.
        activity.pinField.setText(" 1234 ");
        tapRow(1);

        assertTrue(activity.progressDialog.isShowing());
        // Row 1's server must carry exactly the text of jp1.ovpn, so the base64 server_config has
        // to decode back to the file.
        assertEquals(config("jp1.ovpn"), activity.selectedServer);
        // Default -1 makes the check fail if the position was never stored.
        assertEquals(1, App.prefs().getInt("lannoNex_current_select_server_position", -1));
        // ApiServer builds this message from the username in the query.
        awaitToast("The subscription of PIN 1234 has expired");
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.disconnectLyt).getVisibility());
        // The refusal starts no activity, so no VPN launch.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void userCheckFailureShowsItsMessage() throws Exception {
        // /api/missing has no context on ApiServer, so the check gets a 404.
        App.prefs().edit().putString("lannoNex_user_url", api.url("/api/missing?username=")).apply();
        launch();
        activity.pinField.setText("1234");
        tapRow(0);

        awaitToast("status code: 404, reason phrase: Not Found");
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void tapWhileConnectedOffersToDisconnect() throws Exception {
        launch();
        activity.pinField.setText("1234");
        // Already connected before the tap: DisconnectVPN is expected instead of a PIN check, and
        // no progress dialog is left open.
        VpnStatus.updateStateString("CONNECTED", "", ConnectionStatus.LEVEL_CONNECTED, "uuid");
        tapRow(0);

        assertEquals(DisconnectVPN.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.progressDialog.isShowing());
    }

    /** Behind the expiry check, which the stand-in API never passes: the test gives the reply. */
    @Test
    public void activeReplyStoresExpiryImportsConfigAndStartsVpn() throws Exception {
        launch();
        // The stored PIN becomes the profile's user name below.
        App.prefs().edit().putString("lannoNex_user_pin_number", "1234").apply();
        activity.selectedServer = config("de1.ovpn");

        new UserDurationHandler(activity).onSuccess("{\"status\":\"active\",\"date\":\"2027-01-31\"}", 0);

        assertEquals("2027-01-31", App.prefs().getString("lannoNex_user_expiry_date", null));
        assertEquals("Expire date: 2027-01-31", ((TextView) activity.findViewById(R.id.textDuration)).getText().toString());
        // The user name comes from the stored PIN, the host from de1.ovpn.
        assertEquals("1234", activity.currentProfile.mUsername);
        assertEquals("de1.example.net", activity.currentProfile.host);
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launched.getComponent().getClassName());
        // The intent carries the new profile's UUID under the key LaunchVPN reads.
        assertEquals(activity.currentProfile.getUUIDString(), launched.getStringExtra("de.blinkt.openvpn.shortcutProfileUUID"));
    }
}
