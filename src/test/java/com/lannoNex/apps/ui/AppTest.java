/*
 * Base of the Robolectric UI tests: before each test an ApiServer opens on a free local port and
 * its servers and user URLs go into the app's preferences, so the MainActivity a test later builds
 * with launch() talks to it. After each test the activity is driven to destroyed, the VPN status
 * is set back to not connected and the server stops, so no state carries into the next test. The
 * static helpers poll the main looper while HTTP replies arrive on other threads, read config
 * files from the server's data folder and take the network away.
 */
package com.lannoNex.apps.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiServer;

import com.lannoNex.apps.App;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.devsmine.lannonex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as it is joined: the stand-in API on 127.0.0.1, MainActivity under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ApiServer api;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApi() throws Exception {
        // Port 0 lets the system pick a free port, so the real address is only known through
        // url().
        api = new ApiServer(0);
        // Written in @Before, so the URLs are in place before any test calls launch().
        App.prefs().edit().putString("lannoNex_servers_url", api.url("/api/servers"))
                .putString("lannoNex_user_url", api.url("/api/user?username=")).apply();
    }

    @After
    public void stop() {
        if (controller != null) {
            // Runs the remaining lifecycle from resumed to destroyed; skipped when the test never
            // launched the activity.
            controller.pause().stop().destroy();
        }
        // the engine stand-in's status outlives a test: leave it disconnected
        ProfileManager.setConntectedVpnProfileDisconnected(null);
        VpnStatus.updateStateString("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED, null);
        // stop(0) closes the server without waiting for open exchanges.
        api.stop();
    }

    MainActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Lets the main looper run until done() holds, as the HTTP replies come in on other threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 seconds (10_000_000_000 ns); the 20 ms sleep gives the HTTP threads
        // time to post their replies, and each round first runs everything queued on the main
        // looper before checking.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // The latest toast is usually the app's error message, so it goes into the failure text.
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void awaitToast(String text) throws InterruptedException {
        // text comes first, so no toast yet (a null latest text) just counts as not done.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String config(String file) throws IOException {
        // DATA is a relative path, so tests must run from the project's root folder.
        return new String(Files.readAllBytes(ApiServer.DATA.resolve(file)), StandardCharsets.UTF_8);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ConnectivityManager reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A finger's tap on a row of the server list, more than a second after the last one. */
    void tapRow(int position) throws InterruptedException {
        // Moving the looper's clock two seconds on puts this tap past the one-second gap even
        // right after launch or another tapRow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.recyclerViewData);
        // Rows appear only once the server list has loaded; position is zero-based, so the list
        // needs more children than it.
        await(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // getLeft and getTop are relative to the RecyclerView, which is where the touch events
        // below are dispatched, so the row's centre needs no offset.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and lie 50 ms apart, a short press that reads as a click
        // rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
