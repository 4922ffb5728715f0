/*
 * Tests MainActivity launched against the local ApiServer: start-up from servers already stored,
 * the first run replacing them with the API's list, error toasts for an HTTP failure and for no
 * network, and the PIN visibility toggle. The remaining tests push states and byte counts through
 * VpnStatus and check the connect info, the controls, the run timer and the rate texts; most of
 * them assert right after the update without idling, so the activity is expected to update its
 * views on the calling thread. Setup and teardown come from AppTest.
 */
package com.lannoNex.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.servers.model.Server;

import java.time.Duration;

import com.lannoNex.apps.App;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.devsmine.lannonex.R;

public class MainActivityTest extends AppTest {

    @Test
    public void startListsStoredServersAndStoresMac() {
        // With first run off the activity is expected to show the row stored in the database; the
        // next test leaves first run at its default and expects the API list to replace that row.
        App.prefs().edit().putBoolean("lannoNex_firstrun", false).apply();
        new DatabaseHelper(App.instance).insertServer(new Server("7", "Stored", "10.0.0.7", "FR", "France", "", "0"));

        launch();

        assertEquals("Version 1.1", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerViewData);
        // Exactly one item: the stored row, with no API list awaited.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Stored", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertNotNull(activity.findViewById(R.id.disconnectButton).getAnimation());
        // wlan0 is tried first and eth0 second; App.macAddress gives null for an interface that
        // doesn't exist, so on a host with neither both sides are null and the check still holds.
        String mac = App.macAddress("wlan0") != null ? App.macAddress("wlan0") : App.macAddress("eth0");
        assertEquals(mac, App.prefs().getString("lannoNex_mac_address_net_wifi", null));
    }

    @Test
    public void firstRunReplacesStoredServersWithTheApiList() throws Exception {
        // The "Old" row must be gone afterwards: the table is expected to hold only the API's two
        // servers.
        new DatabaseHelper(App.instance).insertServer(new Server("7", "Old", "10.0.0.7", "FR", "France", "", "0"));

        launch();
        // The count toast marks the end of the load; the API's servers.json is expected to list
        // two servers, Germany first.
        awaitToast("total server 2");

        assertEquals(2, activity.serverAdapter.getItemCount());
        assertEquals("Germany", activity.serverAdapter.servers.get(0).name);
        // ORDER BY id reads rows back in insertion order, so the first one must be the API's first
        // server.
        Cursor rows = activity.serverDatabase.getReadableDatabase().rawQuery("SELECT name FROM Servers ORDER BY id", null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("Germany", rows.getString(0));
        rows.close();
        assertFalse(activity.progressDialog.isShowing());
        // The default of true makes the check fail if the flag was never written.
        assertFalse(App.prefs().getBoolean("lannoNex_firstrun", true));
    }

    @Test
    public void loadServersReportsOfflineAndHttpFailure() throws Exception {
        launch();
        awaitToast("total server 2");

        // ApiServer has no context for /api/missing, so its HttpServer answers 404 Not Found,
        // which the toast is expected to quote.
        App.prefs().edit().putString("lannoNex_servers_url", api.url("/api/missing")).apply();
        // Moves the looper's clock two seconds on before the click, as tapRow does before a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnServerCall).performClick();
        awaitToast("status code: 404, reason phrase: Not Found");
        assertFalse(activity.progressDialog.isShowing());

        offline();
        // Called directly rather than through the button, while the network is gone.
        activity.loadServers();
        awaitToast("No Internet");
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void showHidePinSwitchesFieldAndIcon() {
        launch();
        ImageView button = activity.findViewById(R.id.show_pin_btn);

        button.performClick();
        assertTrue(activity.pinField.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.ic_password_hide, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertTrue(activity.pinField.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.ic_password_show, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void connectedShowsControlsAndStoppedStatesHideThem() {
        launch();
        View controls = activity.findViewById(R.id.disconnectLyt);
        TextView info = activity.findViewById(R.id.connectInfo);
        // Each round reconnects first, so hiding the controls is a change from VISIBLE and not
        // left over from the round before.
        for (String stopped : new String[] {"NOPROCESS", "EXITING", "USER_VPN_PASSWORD_CANCELLED"}) {
            VpnStatus.updateStateString("CONNECTED", "", ConnectionStatus.LEVEL_CONNECTED, "uuid");
            assertEquals("CONNECTED", info.getText().toString());
            assertEquals(View.VISIBLE, controls.getVisibility());

            VpnStatus.updateStateString(stopped, "", ConnectionStatus.LEVEL_NOTCONNECTED, null);
            assertEquals(stopped, info.getText().toString());
            assertEquals(View.GONE, controls.getVisibility());
        }
    }

    @Test
    public void timerCountsFromTheConnectionStartAndResetsOnStop() {
        launch();
        TextView timer = activity.findViewById(R.id.vpnRunTimers);
        // A start 3,665,000 ms ago is 1 h 1 min 5 s, so after a one-second tick the timer reads
        // 01:01:05 or a little more; the regex allows any last digit as the real clock moves on
        // too.
        App.prefs().edit().putLong("lannoNex_vpn_connect_time_start", System.currentTimeMillis() - 3_665_000).apply();

        VpnStatus.updateStateString("CONNECTED", "", ConnectionStatus.LEVEL_CONNECTED, "uuid");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("01:01:0\\d"));
        // Moving the start to exactly 7,200,000 ms (2 h) ago must show as 02:00:0x on the next
        // tick, so the shown time follows the stored start and not a count of its own.
        App.prefs().edit().putLong("lannoNex_vpn_connect_time_start", System.currentTimeMillis() - 7_200_000).apply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("02:00:0\\d"));

        VpnStatus.updateStateString("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED, null);
        // After NOPROCESS and two seconds of looper time the timer must read zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:00", timer.getText().toString());
    }

    @Test
    public void byteCountsShownAsBytesKbAndMbPerSecond() {
        launch();
        TextView up = activity.findViewById(R.id.txtUpload);
        TextView down = activity.findViewById(R.id.txtDownload);
        // A zero reading first; the first argument is expected on the download text and the second
        // on upload.
        VpnStatus.updateByteCount(0, 0);

        VpnStatus.updateByteCount(999, 1000);
        // The test fixes the unit boundaries: 999 stays in bytes while 1000 reads as 1 kb.
        assertEquals("999 byte/s", down.getText().toString());
        assertEquals("1 kb/s", up.getText().toString());

        VpnStatus.updateByteCount(999 + 1_000_000, 1000 + 2_500_000);
        // The next reading adds 1,000,000 down and 2,500,000 up: a million still reads in kb, as
        // 1000, while 2.5 million reads as 2 mb, without its fraction.
        assertEquals("1000 kb/s", down.getText().toString());
        assertEquals("2 mb/s", up.getText().toString());
    }

    @Test
    public void disconnectStopsVpnThroughTheBoundService() {
        // Makes bindService to OpenVPNService hand back that service's binder, so the activity's
        // disconnect has a bound service to use.
        shadowOf(App.instance).setComponentNameAndServiceForBindService(new ComponentName(App.instance, OpenVPNService.class),
                Robolectric.setupService(OpenVPNService.class).onBind(null));
        launch();
        // Runs the service connection callback that bindService posts, before the click needs it.
        shadowOf(Looper.getMainLooper()).idle();
        VpnStatus.updateStateString("CONNECTED", "", ConnectionStatus.LEVEL_CONNECTED, "uuid");
        // Set to 1 so the reset to -1 is seen; the assert's default of 0 fails if the key is
        // removed instead.
        App.prefs().edit().putInt("lannoNex_current_select_server_position", 1).apply();

        activity.findViewById(R.id.disconnectButton).performClick();

        assertFalse(VpnStatus.isVPNActive());
        assertEquals("NOPROCESS", ((TextView) activity.findViewById(R.id.connectInfo)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.disconnectLyt).getVisibility());
        assertEquals(-1, App.prefs().getInt("lannoNex_current_select_server_position", 0));
    }
}
