/*
 * Checks how RestService polls FakeDevice: the state it writes into the app, the DATA_CHANGED
 * broadcasts it sends, and how many requests it makes. The service is created and bound without
 * MainActivity, and time is moved on with Phone.advance so that each HTTP answer reaches the main
 * looper before the next step. Failure, destruction and lost Wi-Fi must each change the state or
 * stop polling.
 */
package com.evdetix.android.goodspeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdetix.android.goodspeed.util.appDataInterface;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * RestService polls the device and tells the app of every change.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {
    @Rule
    public final FakeDevice device = new FakeDevice();
    /**
     * Counts every DATA_CHANGED broadcast, so each test can check how many changes the service
     * announced.
     */
    private int broadcasts;
    /**
     * The application implements appDataInterface, which gives access to the shared state and
     * DeviceData.
     */
    private final appDataInterface app = (appDataInterface) getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears the state left in static fields by earlier tests before this one starts.
        Phone.freshApp();
        // Battery 80, which the first status poll must store in the app's data.
        device.answer("status", FakeDevice.status("DESTINATION", "OK", 100, 1000, 80, false));
        getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter(MainActivity.DATA_CHANGED));
    }

    @Test
    public void connectsAfterSimsAndPollsStatus() throws Exception {
        // Wi-Fi is set without a broadcast, since the service is only created afterwards and reads
        // it on start.
        Phone.wifi(true, false);
        Phone.restService();
        Phone.advance(3000);

        assertEquals(appDataInterface.States.connected, app.getState());
        assertEquals("Pocket-4F2A", app.data().getProduct().getSsid());
        assertEquals(3, app.data().getSims().size());
        assertEquals(80, app.data().getStatus().getBatteryLevel());
        // The sample product and sims must be stored by now, the sample listing three SIMs.
        assertEquals(2, broadcasts);  // connected, then the first status

        Phone.advance(5000);
        assertEquals(3, broadcasts);
        // Four requests in all: product and sims before connecting, then two status polls,
        // matching the third broadcast.
        assertEquals(4, device.server.getRequestCount());
    }

    @Test
    public void failedProductDisconnectsAndRetries() throws Exception {
        // A 500 for the product must stop the start-up right there: one request, one broadcast,
        // and the disconnected state.
        device.fail("product", 500);
        Phone.wifi(true, false);
        Phone.restService();
        Phone.advance(1500);

        assertEquals(appDataInterface.States.disconnected, app.getState());
        assertEquals(1, broadcasts);
        assertEquals(1, device.server.getRequestCount());

        // Once the product answers again, the service must retry by itself and reach connected
        // within 7.5 s.
        device.answer("product", FakeDevice.sample("product.json"));
        Phone.advance(7500);
        assertEquals(appDataInterface.States.connected, app.getState());
    }

    @Test
    public void destroyedServiceStopsPolling() throws Exception {
        Phone.wifi(true, false);
        // Created but never bound; the service must still poll on its own until destroy is called.
        ServiceController<RestService> service = Robolectric.buildService(RestService.class).create();
        Phone.advance(3000);
        service.destroy();

        // Any request or broadcast after destroy would raise these counts during the next 11 s.
        int requests = device.server.getRequestCount();
        Phone.advance(11000);
        assertEquals(2, broadcasts);
        assertEquals(requests, device.server.getRequestCount());
    }

    @Test
    public void lostWifiDisconnects() throws Exception {
        Phone.wifi(true, false);
        Phone.restService();
        Phone.advance(3000);

        int requests = device.server.getRequestCount();
        // Losing Wi-Fi with a broadcast must set the disconnected state and stop any further
        // requests for 6 s.
        Phone.wifi(false, true);
        Phone.advance(6000);
        assertEquals(appDataInterface.States.disconnected, app.getState());
        assertEquals(requests, device.server.getRequestCount());
    }
}
