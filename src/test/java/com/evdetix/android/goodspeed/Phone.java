package com.evdetix.android.goodspeed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evdetix.android.goodspeed.util.appDataInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part under Robolectric: its Wi-Fi, the RestService that MainActivity starts and
 * binds, and the passing of time on the main looper.
 */
final class Phone {

    private Phone() {
    }

    /** GsApp keeps its state in static fields, which live on between tests. */
    static void freshApp() {
        appDataInterface app = (appDataInterface) getApplication();
        app.setState(appDataInterface.States.uninitialized);
        app.data().setProduct(null);
        app.data().setSims(null);
        app.data().setStatus(null);
    }

    /** Joins (network id 1) or leaves (-1) a Wi-Fi network; broadcast tells the receivers. */
    static void wifi(boolean connected, boolean broadcast) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(connected ? 1 : -1);
        shadowOf((WifiManager) getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        if (broadcast) {
            getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Creates RestService as the phone does when MainActivity starts it, and hands over its binder. */
    static void restService() {
        RestService service = Robolectric.buildService(RestService.class).create().get();
        shadowOf(getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(getApplication(), RestService.class), service.onBind(null));
    }

    /**
     * Launches MainActivity as a user does, in a fresh app with the phone's Wi-Fi connected or
     * not, RestService bound, and lets it poll for 3 s.
     */
    static MainActivity launch(boolean wifi) throws InterruptedException {
        freshApp();
        wifi(wifi, false);
        restService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(3000);
        return activity;
    }

    /** Taps a view, such as a bottom button, and lets the screen change. */
    static void press(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        advance(500);
    }

    /** The screen that MainActivity shows in its container. */
    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Moves app time on in steps of 50 ms. After each step it waits while an HTTP call runs on
     * another thread (OkHttp names the thread after the call's URL, Picasso after the image's path), so
     * the answer reaches the main looper before app time moves on, as on a fast network.
     */
    static void advance(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
            for (long end = System.currentTimeMillis() + 10000; busy() && System.currentTimeMillis() < end; ) {
                Thread.sleep(2);
            }
        }
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http") || name.startsWith("Picasso-/")) {
                return true;
            }
        }
        return false;
    }

    static void screenshot(Activity activity, String path) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
