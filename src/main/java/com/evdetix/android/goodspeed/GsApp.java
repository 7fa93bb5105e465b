package com.evdetix.android.goodspeed;

import android.app.Application;

import com.evdetix.android.goodspeed.util.appDataInterface;

/**
 * Support Application class so that data can be easily shared with fragments and activities.
 */
public class GsApp extends Application implements appDataInterface {
    private final static String TAG = "com.evdetix.android.goodspeed.GsApp";

    /**
     * Current app state
     */
    private static States state = States.uninitialized;

    /**
     * Container object that will hold application data and it will be accessed via data()
     */
    private final static DeviceData deviceData = new DeviceData();

    /**
     * Called when application is created
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Returns main application data structure
     *
     * @return DeviceData data structure
     */
    @Override
    public DeviceData data() {
        return deviceData;
    }


    /**
     * state and deviceData are static, so they are shared by every instance and live for the whole
     * process, independent of onCreate.
     */
    @Override
    public States getState() {
        return state;
    }


    @Override
    public void setState(States state) {
        GsApp.state = state;
    }
}
