package com.evdetix.android.goodspeed.restclient;

import com.google.gson.annotations.Expose;

/**
 * The device's charger; connected reads as false when the response omits it.
 */
public class Charger {
    @Expose
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
