/*
 * Gson target for one SIM slot. It is returned in an array by the sims endpoint and appears as
 * currentSim inside Status. simType stays the raw JSON string. convertedSimType maps it to a
 * SimType constant and logs both the input and the result.
 */
package com.evdetix.android.goodspeed.restclient;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Sim {
    private static final String TAG = "Sim";

    /**
     * The JSON string "UNKNOWN" maps to Unknown, while any unrecognized string maps to
     * UnknownSimType, so the two constants mean different things.
     */
    public enum SimType {
        M2M,
        Destination,
        Personal,
        Unknown,
        UnknownSimType,
        SimTypeEmpty
    }

    @Expose
    private int slot;
    @Expose
    private String iccid;
    @Expose
    private String simType;
    @Expose
    private Pin pin;
    @Expose
    private Puk puk;
    /**
     * Null, not empty, when the JSON omits the destinations key.
     */
    @Expose
    private ArrayList<Destination> destinations;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getSimType() {
        return simType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public Pin getPin() {
        return pin;
    }

    public void setPin(Pin pin) {
        this.pin = pin;
    }

    public Puk getPuk() {
        return puk;
    }

    public void setPuk(Puk puk) {
        this.puk = puk;
    }

    public ArrayList<Destination> getDestinations() {
        return destinations;
    }

    public void setDestinations(ArrayList<Destination> destinations) {
        this.destinations = destinations;
    }

    /**
     * Worked example: "PERSONAL" returns Personal, while "Personal" falls to default and returns
     * UnknownSimType.
     */
    public SimType convertedSimType() {
        SimType ret;

        // simType must be non-null, because a switch on a null String throws NullPointerException.
        switch (simType) {
            case "M2M":
                ret = SimType.M2M;
                break;
            case "PERSONAL":
                ret = SimType.Personal;
                break;
            case "DESTINATION":
                ret = SimType.Destination;
                break;
            case "UNKNOWN":
                ret = SimType.Unknown;
                break;
            // Matching is exact and case-sensitive. Any other value is logged as an error but does
            // not throw.
            default:
                ret = SimType.UnknownSimType;
                Log.d(TAG, "Error: Unknown sim type: " + simType);
        }
        // Logs every conversion, whether it succeeded or fell back.
        Log.d(TAG, "convertedSimType() simType= " + simType + " ret= " + ret);

        return ret;
    }
}
