/*
 * Gson target for the current network inside a status response. accessTech arrives as a raw
 * technology name. The private convertedAccessTechValue maps that name to an AccessTech
 * generation, and convertedAccessTechString turns the generation into a short label. Callers
 * outside the class therefore get only the label, or the raw string through the getter.
 */
package com.evdetix.android.goodspeed.restclient;

import com.google.gson.annotations.Expose;

public class Network {
    /**
     * Generation buckets into which convertedAccessTechValue groups the raw technology names.
     */
    public enum AccessTech {
        Gen2,
        Gen25,
        Gen3,
        Gen35,
        Gen4,
        UnknownAccessTech,
        AccessTechEmpty
    }

    /**
     * Raw name such as "LTE" or "HSPA". Matching below is exact and case-sensitive, so "lte" is
     * treated as unknown.
     */
    @Expose
    private String accessTech;
    @Expose
    private String operatorName;
    @Expose
    private int signalLevel;
    @Expose
    private String country;
    @Expose
    private String countryISO;
    /**
     * Null when the JSON has no networkInfo key, since no initializer sets it.
     */
    @Expose
    private NetworkInfo networkInfo;

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public String getAccessTech() {
        return accessTech;
    }

    public void setAccessTech(String accessTech) {
        this.accessTech = accessTech;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public void setCountryISO(String countryISO) {
        this.countryISO = countryISO;
    }

    /**
     * A null accessTech skips the switch and yields UnknownAccessTech. Switching on a null String
     * would throw NullPointerException.
     */
    private AccessTech convertedAccessTechValue() {
        AccessTech ret = AccessTech.UnknownAccessTech;

        if (accessTech != null) {
            switch (accessTech) {
                case "GSM":
                    ret = AccessTech.Gen2;
                    break;
                // Several names share one bucket. Both GPRS and EDGE become Gen25, and the four
                // HSPA variants below become Gen35.
                case "GPRS":
                case "EDGE":
                    ret = AccessTech.Gen25;
                    break;
                case "UMTS":
                    ret = AccessTech.Gen3;
                    break;
                case "HSDPA":
                case "HSUPA":
                case "HSPA":
                case "HSPA_PLUS":
                    ret = AccessTech.Gen35;
                    break;
                case "LTE":
                    ret = AccessTech.Gen4;
                    break;
                // Any unlisted name, including an empty string or a lowercase spelling, becomes
                // UnknownAccessTech.
                default:
                    ret = AccessTech.UnknownAccessTech;
                    break;
            }
        }

        return ret;
    }

    /**
     * Worked example: "HSPA_PLUS" maps to Gen35 and returns "3.5G", while "EDGE" maps to Gen25 and
     * returns "2.5G".
     */
    public String convertedAccessTechString() {
        AccessTech accessTech = convertedAccessTechValue();

        // ret starts empty and is only ever replaced by a literal. The method therefore never
        // returns null, and UnknownAccessTech yields an empty string.
        String ret = "";
        switch (accessTech) {
            case Gen2:
                ret = "2G";
                break;
            case Gen25:
                ret = "2.5G";
                break;
            case Gen3:
                ret = "3G";
                break;
            case Gen35:
                ret = "3.5G";
                break;
            case Gen4:
                ret = "4G";
                break;
        }

        return ret;
    }
}
