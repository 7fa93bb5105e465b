/*
 * Hosts the app's single-activity navigation. It swaps fragments into one container in response to
 * the bottom buttons, menu items, back presses and calls from fragments through
 * FragmentInteractionListener, and it turns on the up arrow only on detail screens. For as long as
 * it exists, a connectivity receiver and a main-thread handler work together to show a no-WiFi
 * dialog ten seconds after WiFi is lost, and again ten seconds after each dismissal. While
 * resumed, it listens for DATA_CHANGED broadcasts to refresh the home view and to raise one
 * low-battery notification per unplugged period. Outside mock builds it starts and binds
 * RestService between onStart and onStop.
 */
package com.evdetix.android.goodspeed;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evdetix.android.goodspeed.util.CountryData;
import com.evdetix.android.goodspeed.util.SharedPreferencesUtil;
import com.evdetix.android.goodspeed.util.WiFiState;
import com.evdetix.android.goodspeed.util.appDataInterface;

public class MainActivity extends AppCompatActivity implements FragmentInteractionListener {
    /**
     * A fixed notification id, so a later notify replaces an earlier battery notification instead
     * of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1337;
    private static final String TAG = MainActivity.class.getName();
    public static final String DATA_CHANGED = "com.evdetix.gs.DATA_CHANGED";
    private HomeFragment homeFragment;
    private CountriesFragment countriesFragment;
    private NoGoodspeedFragment noGoodspeedFragment;
    private DestinationFragment destinationFragment;
    private SettingsFragment settingsFragment;
    private WifiFragment wifiFragment;
    private SupportFragment supportFragment;
    /**
     * Set to true once a battery notification is posted, and cleared only when a status report
     * shows the charger connected, so at most one notification goes out per unplugged period.
     */
    private boolean mBatteryNotificationSent = false;
    /**
     * Delay in milliseconds (10 seconds) between losing WiFi, or dismissing the dialog, and the
     * next WiFi check.
     */
    private final int NOTIFICATION_DELAY = 10000;
    /**
     * Bound to the main looper so the delayed check can build and show a dialog on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WifiReceiver mWifiReceiver = null;

    /**
     * Every connectivity broadcast first drops pending handler work, so a reconnect cancels an
     * outstanding check. Example: WiFi drops at 0 s and schedules a check for 10 s; it comes back
     * at 4 s, the second broadcast clears that check, and no dialog appears.
     */
    private class WifiReceiver extends BroadcastReceiver {
        private final String TAG = "MainActivity:WR";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive, action=" + intent.getAction());
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Clears every callback and message on the handler, not only the WiFi check.
                mHandler.removeCallbacksAndMessages(null);
                if (WiFiState.checkWifiOnAndConnected(MainActivity.this)) {
                    Log.d(TAG, "WiFi connected!");
                } else {
                    Log.d(TAG, "WiFi disconnected!");
                    mHandler.removeCallbacksAndMessages(null);
                    // Only a disconnect schedules a check; a connect leaves nothing pending.
                    mHandler.postDelayed(wifiCheckRunnable, NOTIFICATION_DELAY);
                }
            }
        }
    }

    /**
     * Set by mConnection once the bind completes and reset to null on disconnect, so it is null
     * before the first connection and in mock builds.
     */
    private RestService restService = null;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // The cast only holds because RestService hands back its LocalBinder for this
            // in-process bind.
            RestService.LocalBinder mLocalBinder = (RestService.LocalBinder) service;
            restService = mLocalBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            restService = null;
        }

    };

    /**
     * Rechecks WiFi when it runs, because the state may have changed during the delay. If WiFi is
     * still down it shows the dialog, and both OK and cancel schedule another check, so the dialog
     * returns every 10 seconds until WiFi is back. If WiFi is up it schedules nothing and the
     * chain ends.
     */
    private final Runnable wifiCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!WiFiState.checkWifiOnAndConnected(MainActivity.this)) {
                Log.d(TAG, "Show wifi dialog!");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.dialog_alert_no_wifi_message).setTitle(R.string.dialog_alert_no_wifi_title)
                        .setNegativeButton(R.string.dialog_alert_no_wifi_button_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Log.d(TAG, "Dialog ok");
                                        mHandler.postDelayed(wifiCheckRunnable, NOTIFICATION_DELAY);
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        Log.d(TAG, "Dialog cancel");
                        mHandler.postDelayed(wifiCheckRunnable, NOTIFICATION_DELAY);
                    }
                }).create();
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    };

    /**
     * Entry point for DATA_CHANGED broadcasts: it refreshes the visible home screen, then
     * evaluates the battery notification from the same application data.
     */
    public void onReceiveDataUpdate() {
        Log.d(TAG, "onReceiveDataUpdate");
        updateData();
        checkBatteryStatusForNotification();
    }

    private void updateData() {
        Log.d(TAG, "updateData");
        // Only the home view is refreshed, and only while it is showing; other fragments are left
        // as they are.
        if (homeFragment != null && homeFragment.isVisible()) {
            homeFragment.updateView();
        }
    }

    private void checkBatteryStatusForNotification() {
        Log.d(TAG, "checkBatteryStatusForNotification");
        // Reads the latest device data held by the Application, which must implement
        // appDataInterface or the cast throws.
        final DeviceData data = ((appDataInterface) MainActivity.this
                .getApplication()).data();
        // With no data or no status nothing changes, including the sent flag.
        if (data != null && data.getStatus() != null) {
            // A null charger fails the first test and falls to the else branch, so it is treated
            // like a disconnected charger.
            if (data.getStatus().getCharger() != null
                    && (data.getStatus().getCharger() == null || data.getStatus().getCharger().isConnected())) {
                // The charger is connected. Do not send notification.
                mBatteryNotificationSent = false;
                return;
            } else {
                // The charger is not connected, notify the user for low battery levels:
                if (data.getStatus().getBatteryLevel() <= 5) {
                    // Thresholds are inclusive and the lowest is checked first: level 4 gives the
                    // very-low message, level 8 the low message and level 11 nothing. Because the
                    // flag blocks repeats, a drop from 8 to 4 without plugging in posts no second
                    // notification.
                    sendBatteryNotification(R.string.notification_very_low_battery);
                } else if (data.getStatus().getBatteryLevel() <= 10) {
                    sendBatteryNotification(R.string.notification_low_battery);
                }
            }
        }
    }

    /**
     * Posts only if nothing was sent since the charger was last seen connected; the flag is set
     * before building, so any later call returns at once.
     */
    private void sendBatteryNotification(int msgstringRsrc) {
        Log.d(TAG, "sendBatteryNotification");
        if (!mBatteryNotificationSent) {
            mBatteryNotificationSent = true;
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Tapping the notification opens MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Not ongoing, so the user can swipe the notification away.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.ic_settings_white_24dp).setContentTitle(getString(R.string.app_name)).setContentText(getString(msgstringRsrc))
                    .setContentIntent(contentIntent).setOngoing(false);

            Notification notification = notificationBuilder.build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Puts the reused home fragment into the container and removes the up arrow, since home is the
     * top screen.
     */
    private void displayHomeFragment() {
        Log.d(TAG, "displayHomeFragment");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Log.d(TAG, "homeFragment=" + homeFragment);
        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );
        fragmentTransaction.replace(R.id.fragment, homeFragment, "Home");
        fragmentTransaction.commit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void displayCountriesFragment() {
        Log.d(TAG, "displayCountriesFragment");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The four-argument form sets the enter, exit, pop-enter and pop-exit animations.
        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );

        // The countries list needs a connected application state; otherwise the no-connection
        // fragment fills the container under its own tag.
        if (((appDataInterface) MainActivity.this.getApplication()).getState() == appDataInterface.States.connected) {
            fragmentTransaction.replace(R.id.fragment, countriesFragment, "Countries");
        } else {
            fragmentTransaction.replace(R.id.fragment, noGoodspeedFragment, "NoGoodspeed");
        }
        fragmentTransaction.commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Called by fragments to open a country's detail. It builds a fresh DestinationFragment each
     * time and stores it in the field that onBackPressed checks. If newInstance returns null, the
     * transaction commits with no operation and the current fragment stays.
     */
    @Override
    public void displayDestinationFragment(CountryData countryData) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        destinationFragment = DestinationFragment.newInstance(countryData);
        if (destinationFragment != null) {
            fragmentTransaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left
            );
            fragmentTransaction.replace(R.id.fragment, destinationFragment, "Country");
        }
        fragmentTransaction.commit();
        // The up arrow is routed through android.R.id.home to onBackPressed, which goes back to
        // the countries list.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void displaySettingsFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left
        );
        // Uses the same connected-state gate as the countries list.
        if (((appDataInterface) MainActivity.this.getApplication()).getState() == appDataInterface.States.connected) {
            fragmentTransaction.replace(R.id.fragment, settingsFragment, "Settings");
        } else {
            fragmentTransaction.replace(R.id.fragment, noGoodspeedFragment, "NoGoodspeed");
        }
        fragmentTransaction.commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void displayWifiFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaced without animation, unlike the other screens.
        fragmentTransaction.replace(R.id.fragment, wifiFragment, "Wifi");
        fragmentTransaction.commit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void displaySupportFragment() {
        Log.d(TAG, "displaySupportFragment");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );
        fragmentTransaction.replace(R.id.fragment, supportFragment, "Support");
        fragmentTransaction.commit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Each fragment is created once here and reused by every display method, so all of them must
     * exist before any button or back press. Home is shown before the onboarding check, so it sits
     * behind OnboardingActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "OnCreate() savedInstanceState=" + savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        homeFragment = new HomeFragment();
        countriesFragment = new CountriesFragment();
        settingsFragment = new SettingsFragment();
        wifiFragment = new WifiFragment();
        destinationFragment = new DestinationFragment();
        noGoodspeedFragment = new NoGoodspeedFragment();
        supportFragment = new SupportFragment();

        final Button homeButton = (Button) findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displayHomeFragment();
            }
        });
        final Button countriesButton = (Button) findViewById(R.id.countries);
        countriesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displayCountriesFragment();
            }
        });
        final Button settingsButton = (Button) findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displaySettingsFragment();
            }
        });
        displayHomeFragment();

        // A missing preference reads as "true", so onboarding opens on first launch. Only a stored
        // "false", written when onboarding is finished, suppresses it; any string other than
        // "true" (case ignored) parses as false.
        boolean isOnboardingShown = Boolean.valueOf(SharedPreferencesUtil.readSharedSetting(this, SharedPreferencesUtil.PREF_USER_FIRST_TIME, "true"));
        if (isOnboardingShown) {
            Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
            startActivity(onboardingIntent);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mWifiReceiver = new WifiReceiver();
        // Registered here and unregistered in onDestroy, so it stays active through pause and
        // stop, unlike the DATA_CHANGED receiver.
        registerReceiver(mWifiReceiver, filter);

        // Schedules the first WiFi check 10 seconds after creation, after clearing anything
        // pending.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(wifiCheckRunnable, NOTIFICATION_DELAY);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Cancels a pending check so it cannot show a dialog for a destroyed activity.
        mHandler.removeCallbacks(wifiCheckRunnable);
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mWifiReceiver);
        super.onDestroy();
    }

    // Broadcast receiver.
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        // Registered only between onResume and onPause, so DATA_CHANGED broadcasts sent while the
        // activity is paused never reach onReceiveDataUpdate.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DATA_CHANGED)) {
                onReceiveDataUpdate();
            }
        }
    };

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Intent filter and update the app date on broadcast:
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DATA_CHANGED);
        // Pairs with the unregister in onPause.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Mock builds skip the service entirely.
        if (!BuildConfig.BUILD_TYPE.equals("mock")) {
            // Start the REST service and bind to it.
            Intent restServiceIntent = new Intent(this, RestService.class);
            // Starting the service as well as binding it keeps it running after onStop unbinds.
            startService(restServiceIntent);
            bindService(restServiceIntent, mConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // Unbinds whenever onStart bound, also before onServiceConnected has set restService.
        if (!BuildConfig.BUILD_TYPE.equals("mock")) {
            unbindService(mConnection);
        }
    }

    @Override
    public void showHome() {
        displayHomeFragment();
    }

    @Override
    public void hideBottomNavigation() {
    }

    @Override
    public void showBottomNavigation() {
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Back from a country detail returns to the countries list rather than home.
        if (destinationFragment.isVisible()) {
            displayCountriesFragment();
        }
        else if (wifiFragment.isVisible()
                || countriesFragment.isVisible()
                || supportFragment.isVisible()
                || settingsFragment.isVisible()
                || noGoodspeedFragment.isVisible()) {
            displayHomeFragment();
        }
        else {
            // Any other screen, such as home, gets the default back handling.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The WLAN entry is hidden unless connected; the share entry is hidden in every state.
        if (((appDataInterface) MainActivity.this.getApplication()).getState() != appDataInterface.States.connected) {
            MenuItem item = menu.findItem(R.id.action_show_wlan_information);
            item.setVisible(false);
        }
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_show_wlan_information:
                displayWifiFragment();
                break;
            case R.id.action_show_about_view:
                displaySupportFragment();
                break;
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }
}
