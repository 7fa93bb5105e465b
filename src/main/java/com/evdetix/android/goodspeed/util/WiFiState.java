package com.evdetix.android.goodspeed.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WiFiState {

    public static boolean checkWifiOnAndConnected(Context context) {

        // On the emulator this always reports Wi-Fi as connected, whatever the real state.
        if (!isEmulator()) {    // not Android emulator
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (wifiMgr != null && wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                // A network ID of -1 means the adapter is on but not associated with any network.
                if (wifiInfo.getNetworkId() == -1) {
                    // Not connected to an access point
                    return false;
                } else {
                    // Connected to an access point
                    return true;
                }
            } else {
                // Wi-Fi adapter is OFF
                return false;
            }

        } else {
            // testing on emulator, simulate that Wi-Fi is on and connected
            return true;
        }

    }

    private static boolean isEmulator() {
        return Build.HARDWARE.equals("ranchu");
    }

}
