/*
 * Gson target for one entry of a SIM's destinations list: a country code and a disabled flag, both
 * filled only because they carry @Expose.
 */
package com.evdetix.android.goodspeed.restclient;

import com.google.gson.annotations.Expose;

public class Destination {
    @Expose
    private String countryCode;
    @Expose
    private boolean disabled;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
