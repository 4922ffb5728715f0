/*
 * Shows a list of VPN servers, connects to a chosen one through the OpenVPN service, and shows
 * live traffic rates and connection time. On create, the list is filled from the local Servers
 * table. A refresh, or the first resume after install, downloads the list over HTTP, rewrites the
 * table and updates the adapter. startOrStopVpn builds a temporary profile (from importConfig) and
 * starts LaunchVPN, or opens the disconnect screen if that profile is already connected. VpnStatus
 * state and byte-count callbacks, registered in onResume and removed in onPause, drive the timer,
 * the traffic labels and the disconnect layout.
 */
package com.lannoNex.apps.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.servers.model.Server;
import app.servers.ui.ServerAdapter;
import app.servers.ui.ServerTouchListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoNex.apps.App;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.devsmine.lannonex.R;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.ByteCountListener {
    public static String TAG = MainActivity.class.getSimpleName();

    public Button serverCallButton;
    public RecyclerView serverList;
    public ServerAdapter serverAdapter;
    /**
     * Shared with serverAdapter at creation; loadServers later replaces it with the parsed
     * download and hands the new list to the adapter.
     */
    public List<Server> servers = new ArrayList<>();
    public DatabaseHelper serverDatabase;
    public String selectedServer = null;
    public EditText pinField;
    public ProgressDialog progressDialog;
    public ImageView disconnectButton;
    public Animation spinAnimation;
    /**
     * Set by vpnServiceConnection once the bind made in onResume completes, and reset to null when
     * the service drops; disconnectVpn only calls stopVPN while it is non-null.
     */
    public IOpenVPNServiceInternal vpnService;
    public Handler timerHandler;
    public TextView timerView;
    /**
     * Used both as the first delay and as the repeat period of the timer loop in startTimer.
     */
    public int timerIntervalMillis = 1000;
    public boolean timerStopped = false;
    public Handler handler;
    public RelativeLayout disconnectLayout;
    /**
     * Elapsed-realtime value of the last accepted refresh click, used to drop clicks that come
     * less than 1000 ms apart.
     */
    public long lastClickTime = 0;

    public TextView connectInfoView;
    public long lastStateTime = 0;



    /**
     * Wraps the raw binder in the AIDL proxy, so stopVPN calls go across the service connection.
     */
    public ServiceConnection vpnServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            vpnService = null;
        }
    };

    /**
     * Written by importConfig and read by startOrStopVpn on the UI thread.
     */
    public VpnProfile currentProfile = null;

    /**
     * Hold the stream and reader over the config text from the last importConfig call; both are
     * replaced on every non-null import.
     */
    public InputStream configStream;
    public BufferedReader configReader;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Asks for full-screen layout with the navigation bar hidden, before the content view is
        // set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);

        // Touching outside does not dismiss the dialog, so it stays up until showProgress(false)
        // is called.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        serverDatabase = new DatabaseHelper(getApplicationContext());
        handler = new Handler();
        timerHandler = new Handler();

        pinField = findViewById(R.id.txtAuthPin);
        TextView txtVersion = findViewById(R.id.txtVersion);
        txtVersion.setText ("Version 1.1");

        // Prefills the PIN field with the stored PIN when one exists.
        if(App.userPin() != null)
        {
            pinField.setText(App.userPin());
        }

        disconnectLayout = findViewById(R.id.disconnectLyt);
        connectInfoView = findViewById(R.id.connectInfo);
        serverCallButton = findViewById(R.id.btnServerCall);

        serverList = findViewById(R.id.recyclerViewData);
        disconnectButton = findViewById(R.id.disconnectButton);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        serverList.setLayoutManager(mLayoutManager);


        // Reads the cached server list from the local table, so the screen shows servers without a
        // network request.
        SQLiteDatabase db = serverDatabase.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Servers", null);


        int idColumnIndex = cursor.getColumnIndex("id");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int serverIPColumnIndex = cursor.getColumnIndex("serverIP");
        int countryCodeColumnIndex = cursor.getColumnIndex("countryCode");
        int countryColumnIndex = cursor.getColumnIndex("country");
        int serverConfigColumnIndex = cursor.getColumnIndex("serverConfig");
        int favoriteStatusColumnIndex = cursor.getColumnIndex("favoriteStatus");

        // On an empty table moveToFirst finds no row; the getCount check below stops any column
        // from being read in that case.
        cursor.moveToFirst();

        List<Server> serverList = new ArrayList<>();

        if (cursor.getCount() > 0) {
            do {
                String id = cursor.getString(idColumnIndex);
                String name = cursor.getString(nameColumnIndex);
                String serverIP = cursor.getString(serverIPColumnIndex);
                String countryCode = cursor.getString(countryCodeColumnIndex);
                String country = cursor.getString(countryColumnIndex);
                String serverConfig = cursor.getString(serverConfigColumnIndex);
                String favoriteStatus = cursor.getString(favoriteStatusColumnIndex);
                serverList.add(new Server(id, name, serverIP, countryCode,country, serverConfig, favoriteStatus));

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Set before the adapter is built, so the adapter starts with the cached rows.
        this.servers = serverList;


        // The spin animation starts at once on the disconnect button, whether or not a VPN is up.
        spinAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.my_anim);
        disconnectButton.startAnimation(spinAnimation);

        serverAdapter = new ServerAdapter(servers, getApplicationContext());
        this.serverList.setAdapter(serverAdapter);


        // Debounce: a click at 5000 ms elapsed is accepted; one at 5600 ms is ignored and leaves
        // lastClickTime at 5000, so a click at 6100 ms is accepted.
        serverCallButton.setOnClickListener(v -> {
            // Check if a second has passed since the last click
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                // Ignore the click if not enough time has passed
                return;
            }
            // Update the last click time
            lastClickTime = SystemClock.elapsedRealtime();

            // The click listener already runs on the UI thread, so loadServers runs right away.
            MainActivity.this.runOnUiThread(() -> loadServers());
        });


        // ServerTouchListener gets both the RecyclerView and a ServerClickHandler that holds this
        // activity.
        this.serverList.addOnItemTouchListener(new ServerTouchListener(MainActivity.this, this.serverList, new ServerClickHandler(this)));

        disconnectButton.setOnClickListener(v -> {
            disconnectVpn();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag defaults to true, so only the first resume after install downloads the list; it
        // is then stored as false.
        boolean isFirstRun = App.prefs().getBoolean("lannoNex_firstrun", true);

        if(isFirstRun)
        {
            loadServers();

            App.prefs().edit().putBoolean("lannoNex_firstrun", false).apply();

        }
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");

        // BIND_AUTO_CREATE creates the service if needed; onPause unbinds, so every resume pairs
        // with one pause.
        bindService(intent, vpnServiceConnection, Context.BIND_AUTO_CREATE);
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        // Starts the 3000 ms poll loop; onPause removes it, so repeated resumes do not stack
        // loops.
        handler.postDelayed(pollRunnable, 3000);
    }

    /**
     * Reposts itself on handler every 3000 ms until removed.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedule the next execution
           handler.postDelayed(this, 3000);
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // The MAC address is cached in preferences. When none is cached, wlan0 is tried first and
        // then eth0, and a value is stored only if one was found, so a failed lookup is retried on
        // the next start.
        String macAddr = App.prefs().getString("lannoNex_mac_address_net_wifi", null);

        if (macAddr == null) {
            if (App.macAddress("wlan0") == null) {
                if (App.macAddress("eth0") != null) {
                    macAddr = App.macAddress("eth0");
                }
            } else {
                macAddr = App.macAddress("wlan0");
            }

            if (macAddr != null)
                App.prefs().edit().putString("lannoNex_mac_address_net_wifi", macAddr).apply();
        }
    }

    /**
     * Expects a non-null profile, because its UUID is read at once. If the VPN is active on this
     * same profile, the disconnect screen is shown; otherwise the profile is saved and LaunchVPN
     * is started for it.
     */
    public static void startOrStopVpn(MainActivity activity, VpnProfile profile) {
        if (VpnStatus.isVPNActive() && profile.getUUIDString().equals(VpnStatus.mLastConnectedVPNUUID)) {
            activity.handleActiveConnection();
        } else {
            if (!App.prefs().getBoolean("lannoNex_user_duration_check", false)) {
                try {
                    activity.runOnUiThread(() -> {
                        // Reads the profile's auth pin; the value is not used
                        String authPin = activity.currentProfile.mUsername;
                    });
                } catch (Exception e) {
                    Log.i(TAG, "updateState: " + e.getMessage());
                }
            }
            // Stores the connect start time 4000 ms ahead of now; for example, a current time of
            // 10000 ms stores 14000.
            long connectStartTime = System.currentTimeMillis() + 4000;
            App.prefs().edit().putLong("lannoNex_vpn_connect_time_start", connectStartTime).apply();
            // The profile is saved to the profile manager, marked temporary, set as
            // ProfileManager.tmpprofile and saved again, with the profile list written last, all
            // before LaunchVPN is started with its UUID.
            activity.getProfileManager().saveProfile(activity.getApplicationContext(), profile);
            activity.getProfileManager();
            profile.mTemporaryProfile = true;
            ProfileManager.tmpprofile = profile;
            ProfileManager.saveProfile(activity.getApplicationContext(), profile, true, true);
            activity.getProfileManager().saveProfileList(activity);
            // LaunchVPN gets the profile's UUID string under the shortcut extra, with ACTION_MAIN
            // as the action.
            Intent intent = new Intent(activity.getApplicationContext(), LaunchVPN.class);
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.mUuid.toString());
            intent.setAction(Intent.ACTION_MAIN);
            activity.startActivity(intent);
        }
    }

    /**
     * Gives the server touch listener a reference to this activity.
     */
    public static class ServerClickHandler implements ServerTouchListener.OnServerClickListener {
        public final MainActivity activity;

        public ServerClickHandler(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Showing always resets the message; hiding only dismisses when the dialog is showing, so
     * extra hide calls do nothing.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressDialog.setMessage("loading.......");
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the disconnect activity and clears the duration-check flag that startOrStopVpn reads
     * on the next connect.
     */
    public void handleActiveConnection() {
        startActivity(new Intent(this, DisconnectVPN.class));
        App.prefs().edit().putBoolean("lannoNex_user_duration_check", false).apply();
    }

    /**
     * Sets the speed-test flag, marks the connected profile as disconnected and resets the stored
     * server position to -1, then stops the VPN. The layout is hidden even when no service is
     * bound and nothing is stopped.
     */
    public final void disconnectVpn() {
        App.prefs().edit().putBoolean("lannoNex_speed_test_check", true).apply();
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        App.prefs().edit().putInt("lannoNex_current_select_server_position", -1).apply();

        if (vpnService != null) {
            try {
                // Passing false to stopVPN; a RemoteException is logged through VpnStatus and not
                // rethrown.
                vpnService.stopVPN(false);
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
        }
        this.runOnUiThread(() -> {
            updateDisconnectVisibility(MainActivity.this, false);
        });

    }

    /**
     * Static helper used by the UI-thread lambdas to show or hide the disconnect layout.
     */
    public static void updateDisconnectVisibility(MainActivity mainActivity, boolean visible) {
        mainActivity.setDisconnectVisible(visible);
    }

    public final void setDisconnectVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden layout takes no space.
        disconnectLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final ProfileManager getProfileManager() {
        return ProfileManager.getInstance(this.getApplicationContext());
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile; no active network or any other
     * type gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the progress dialog, checks the network, then fetches the list. Each path that
     * finishes, success, failure or exception, hides the dialog and shows a toast.
     */
    public void loadServers() {
        showProgress(true);

        if (!isNetworkAvailable()) {
            showProgress(false);

            Log.i(TAG, "serverCall: networkLocationInfoAPI: No Internet");
            Toast.makeText(this.getApplicationContext(),"No Internet", Toast.LENGTH_LONG).show();

        } else {
            try {
                fetchServers(0, new ServerCallback() {
                    @Override
                    public void onFailure(int requestCode, int statusCode, Throwable throwable, boolean retryStatus, String responseString) {
                        showProgress(false);
                        Toast.makeText(MainActivity.this.getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String response, int requestCode) {
                        Toast t = null;
                        try {
                            // Expects a JSON object whose "status" is "success" and whose "data"
                            // string Gson turns into a list of Server; a missing key or bad JSON
                            // lands in the catch below.
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getString("status").equals("success")) {
                                Type listType = new TypeToken<ArrayList<Server>>() {}.getType();
                                servers = new Gson().fromJson(jObj.getString("data"), listType);
                                // Only a non-empty download replaces the cache; an empty list
                                // keeps the existing table rows.
                                if (servers.size() > 0) {

                                    SQLiteDatabase db = serverDatabase.getWritableDatabase();
                                    try {
                                        // Delete all records from the table
                                        db.delete("Servers", null, null);
                                        db.close();
                                    } catch (Exception e) {
                                        Log.w("App:", e);
                                    }

                                    for (Server server : servers) {
                                        try {
                                            // The existence check chooses insert or update; if it
                                            // throws, the row is written with updateServer
                                            // instead.
                                            if (!serverDatabase.serverExists(server.id))
                                                serverDatabase.insertServer(server);
                                            else
                                                serverDatabase.updateServer(server.id, server);
                                        } catch (Exception ex) {
                                            serverDatabase.updateServer(server.id, server);
                                        }
                                    }

                                    // The adapter is given the new list, so the visible list
                                    // matches the download.
                                    serverAdapter.setServersData(servers);

                                    t = Toast.makeText(MainActivity.this.getApplicationContext(), "total server " + servers.size(), Toast.LENGTH_LONG);
                                } else {
                                    t = Toast.makeText(MainActivity.this.getApplicationContext(), "no server available", Toast.LENGTH_LONG);
                                }
                            } else {
                                t = Toast.makeText(MainActivity.this.getApplicationContext(), "no server available", Toast.LENGTH_LONG);
                            }
                            // t is assigned on every branch above, so show is reached with a toast
                            // whenever no exception was thrown.
                            t.show();

                            showProgress(false);

                        } catch (Exception ex) {
                            showProgress(false);
                            Toast.makeText(MainActivity.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception ex) {
                // Catches exceptions thrown while setting up the request, before any callback
                // runs.
                showProgress(false);

                Toast.makeText(this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Sends one GET and passes the body or the error to serverResponse, tagged with requestCode so
     * a caller can tell requests apart.
     */
    public void fetchServers(final int requestCode,
                             final ServerCallback serverResponse)
    {
     AsyncHttpClient client = new AsyncHttpClient();

         // Connect and response timeouts are 2000 ms each, with one retry after a 2000 ms pause.
         client.setConnectTimeout(2000);
         client.setResponseTimeout(2000);
         client.setMaxRetriesAndTimeout(1, 2000);

        // The URL comes from preferences, with a built-in default when none is stored.
        String url = App.prefs().getString("lannoNex_servers_url", "http://203.0.113.10/api/servers");

        RequestParams params = new RequestParams();


        client.addHeader("User-Agent", "LannoNex");

        client.addHeader("Cache-Control", "no-cache");

                TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                serverResponse.onSuccess(response, requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                // Failures always report retryStatus true and a null response string; the server's
                // error body is not passed on.
                serverResponse.onFailure(requestCode, statusCode, throwable, true, null);
            }
        };

        client.get(url, params, responseHandler);
    }


    /**
     * Callback contract for fetchServers: the body on success, or the status code and throwable on
     * failure, with the request code echoed back.
     */
    public interface ServerCallback {
        void onSuccess(String response, int requestCode);
        void onFailure(int requestCode, int statusCode, Throwable throwable, boolean retryStatus, String responseString);
    }

    /**
     * Only the view with the show-PIN id is handled. If the field uses the password
     * transformation, the PIN is shown and the icon swapped; otherwise it is masked again.
     */
    public void ShowHidePIN(View v) {
        if (v.getId() == R.id.show_pin_btn) {
            if (pinField.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (v)).setImageResource(R.drawable.ic_password_hide);
                pinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((ImageView) (v)).setImageResource(R.drawable.ic_password_show);
                pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Returns null and shows an alert when config is null, and also returns null when reading or
     * parsing fails. Otherwise the parsed profile gets a fixed name and password, with the stored
     * user PIN as username.
     */
    public static VpnProfile importConfig(MainActivity activity, String config) {

        if (config == null) {
            Crouton.makeText(activity, "Please Select Server", Style.ALERT).show();
        } else {
            activity.configStream = null;
            activity.configReader = null;

            ConfigParser cp = new ConfigParser();

            // Both branches encode the config text as UTF-8; only the way the charset is obtained
            // depends on the SDK level.
            activity.configStream = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)) : new ByteArrayInputStream(config.getBytes(Charset.forName("UTF-8")));
            activity.configReader = new BufferedReader(new InputStreamReader(activity.configStream));

            try {
                cp.parseConfig(activity.configReader);

                activity.currentProfile = new VpnProfile(activity.getString(R.string.app));
                // The profile built just above is replaced by the one converted from the parsed
                // config.
                activity.currentProfile = cp.convertProfile();


                activity.currentProfile.mName = "*****";
                activity.currentProfile.mUsername = App.userPin();
                activity.currentProfile.mPassword = "noPass";
                return activity.currentProfile;

            } catch (IOException e) {
                Log.i(TAG, "startConfigImportConverter: IOException");
            } catch (ConfigParser.ConfigParseError vpnProfileError) {
                Log.i(TAG, "startConfigImportConverter: ConfigParseError");
            }

        }
        return null;

    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void updateByteCount(long inTotal, long outTotal, long inDiff, long outDiff) {

        String up;
        String down;

        if (inDiff < 1000) {
            down = String.valueOf(inDiff) + " byte/s" ;
        } else if (inDiff >= 1000 && inDiff <= 1000000) {
            down = String.valueOf(inDiff / 1000) + " kb/s";
        } else {
            down = String.valueOf(inDiff / 1000000) + " mb/s";
        }

        if (outDiff < 1000) {
            up = String.valueOf(outDiff) + " byte/s";
        } else if (outDiff >= 1000 && outDiff <= 1000000) {
            up = String.valueOf(outDiff / 1000) + " kb/s" ;
        } else {
            up = String.valueOf(outDiff / 1000000) + " mb/s" ;
        }

        // The callback may arrive off the UI thread, so the labels are looked up and set in
        // runOnUiThread.
        MainActivity.this.runOnUiThread(() -> {
            TextView txtUpload = findViewById(R.id.txtUpload);
            TextView txtDownload = findViewById(R.id.txtDownload);
            txtDownload.setText(down);
            txtUpload.setText(up);

        });

    }


    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {

        Log.i(TAG, "updateState: == "+ state);

        // The outer block already runs on the UI thread, so each inner runOnUiThread runs its
        // action at once.
        this.runOnUiThread(() -> {
            this.runOnUiThread(() -> connectInfoView.setText(state + ""));
            switch (state) {
                case "CONNECTED":
                    this.runOnUiThread(() -> {
                        // Every CONNECTED state starts a new timer loop on timerHandler.
                        startTimer();
                    });
                    this.runOnUiThread(() -> {
                        updateDisconnectVisibility(MainActivity.this, true);
                    });
                    break;
                case "NOPROCESS":
                    this.runOnUiThread(() -> {
                        stopTimer();
                    });
                    this.runOnUiThread(() -> {
                        updateDisconnectVisibility(MainActivity.this, false);
                    });
                    break;
                case "EXITING":
                    this.runOnUiThread(() -> {
                        stopTimer();
                        updateDisconnectVisibility(MainActivity.this, false);
                        Log.i(TAG, "updateState: EXITING");
                    });
                    break;
                case "USER_VPN_PASSWORD_CANCELLED":
                    this.runOnUiThread(() -> {
                        stopTimer();
                        updateDisconnectVisibility(MainActivity.this, false);
                        Log.i(TAG, "updateState: USER_VPN_PASSWORD_CANCELLED");
                    });
                    break;
                // Any other state resets the timer but keeps the disconnect layout visible.
                default:
                    this.runOnUiThread(() -> {
                        this.stopTimer();
                        updateDisconnectVisibility(MainActivity.this, true);
                    });

                    break;
            }

        });
    }


    /**
     * After the first interval, the runnable writes the connected time from App.connectedMillis()
     * to the timer view, then reposts itself every timerIntervalMillis while timerStopped is
     * false.
     */
    public final void startTimer() {
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(() -> {
                    // Find the TextView
                    timerView = findViewById(R.id.vpnRunTimers);
                    // Format the elapsed time
                    String formattedTime = OpenVPNService.formatElapsedTime(App.connectedMillis());
                    // Set the formatted time in the TextView
                    timerView.setText(formattedTime);
                });
                // Repeat the timer after a certain interval
                if (!timerStopped) {
                    timerHandler.postDelayed(this, timerIntervalMillis);
                }
            }
        }, timerIntervalMillis);
    }

    /**
     * Ends the timer loop by clearing timerHandler's queue, then resets the shown time to zero.
     */
    public final void stopTimer() {
        Log.i(TAG, "run stopThreadTimer: ");
        timerStopped = false;
        try {
            // A null token removes every pending callback and message on timerHandler, including
            // reposted timer runnables.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler.removeCallbacks(null);
            timerHandler.removeMessages(0);

            MainActivity.this.runOnUiThread(() -> {
                timerView = findViewById(R.id.vpnRunTimers);
                timerView.setText("00:00:00");
            });

        } catch (Exception e) {

            Log.i(TAG, "stopThreadTimer: ");
        }
    }

    @Override
    public void onDestroy() {
        // Closes the database helper that onCreate opened.
        super.onDestroy();

        serverDatabase.close();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the bind, listener registration and poll loop from onResume, so each pause
        // balances exactly one resume.
        unbindService(vpnServiceConnection);

        VpnStatus.removeStateListener(this);

        handler.removeCallbacks(pollRunnable);
        VpnStatus.removeByteCountListener(this);
    }
}
