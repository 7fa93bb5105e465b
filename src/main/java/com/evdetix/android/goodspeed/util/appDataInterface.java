/*
 * Contract for an object that holds a three-valued connection state and DeviceData.
 */
package com.evdetix.android.goodspeed.util;

import com.evdetix.android.goodspeed.DeviceData;

public interface appDataInterface {
    public enum States {uninitialized, disconnected, connected};

    States getState();

    void setState(States state);

    DeviceData data();

}
