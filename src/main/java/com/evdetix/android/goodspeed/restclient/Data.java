/*
 * Gson target for the data-usage block inside a status response. Only the @Expose fields are
 * filled. A key missing from the JSON leaves its long at 0 or the String at null, so 0 cannot be
 * told apart from an absent value.
 */
package com.evdetix.android.goodspeed.restclient;

import com.google.gson.annotations.Expose;

public class Data {

    @Expose
    private long usage;
    @Expose
    private long dailyLimit;
    @Expose
    private long remainingData;
    /**
     * Kept as the raw JSON string; nothing in this class parses it.
     */
    @Expose
    private String remainingTime;

    public long getUsage() {
        return usage;
    }

    public void setUsage(long usage) {
        this.usage = usage;
    }

    public long getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(long dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public long getRemainingData() {
        return remainingData;
    }

    public void setRemainingData(long remainingData) {
        this.remainingData = remainingData;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

}
