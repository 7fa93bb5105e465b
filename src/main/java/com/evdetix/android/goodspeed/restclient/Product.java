/*
 * Maps the device's product answer for Gson into five exposed strings, each read back through a
 * plain getter; PollingTest checks the SSID from it once RestService has fetched the product.
 */
package com.evdetix.android.goodspeed.restclient;

import com.google.gson.annotations.Expose;

/**
 * The device's product information; fields stay null when the response omits them.
 */
public class Product {
    @Expose
    private String ssid;
    @Expose
    private String password;
    @Expose
    private String imei;
    @Expose
    private String swVersion;
    @Expose
    private String serial;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getImei() {
        return imei;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getSerial() {
        return serial;
    }
}
