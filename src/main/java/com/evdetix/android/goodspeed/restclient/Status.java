/*
 * Gson target for the status endpoint. It nests the current Sim, Network and Data along with a
 * Charger, counters and flags. connectionStatus and serviceStatus are kept as raw strings.
 * convertedServiceStatus maps the service string to a ServiceStatus constant, and
 * convertedConnectionStatus maps the connection string to a ConnectionStatus paired with a string
 * resource id for display. Both conversions log their input and result, fall back to an Unknown
 * constant for unrecognized strings, and require the string to be non-null.
 */
package com.evdetix.android.goodspeed.restclient;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.evdetix.android.goodspeed.R;

public class Status {
    private static final String TAG = "Status";

    /**
     * Each constant except UnknownConnectionStatus comes from exactly one JSON string in
     * convertedConnectionStatus. UnknownConnectionStatus covers every other string.
     */
    public enum ConnectionStatus {
        NotInitialized,
        Initializing,
        ModemOff,
        Disconnected,
        Scanning,
        Registering,
        Registered,
        Connected,
        ConnectionError,
        UnknownConnectionStatus
    }

    /**
     * Pairs a parsed connection state with the text resource shown for it. As a non-static inner
     * class, each instance needs an enclosing Status, so it is created inside
     * convertedConnectionStatus.
     */
    public class ConnectionStatusData {
        public ConnectionStatus status;
        /**
         * Android string resource id from R.string. Several states share the same id, so compare
         * status, not textId, to tell states apart.
         */
        public int textId;
    }

    /**
     * convertedServiceStatus maps exactly one JSON string to each constant except
     * UnknownServiceStatus, which is its fallback. Wire names differ from constant names; for
     * example, "NOK" maps to NotOk and "NO_QUOTA" maps to NoQuata.
     */
    public enum ServiceStatus {
        NotInitialized,
        Ok,
        Unregistered,
        AccountFailed,
        ControlSimError,
        ControlSimSelected,
        Connecting,
        Offline,
        NoCoverage,
        NotOk,
        HardLimit,
        FairUseLimit,
        UnActivated,
        CountrySimMissing,
        NoSimForCountry,
        CountrySimDisabled,
        NoQuata,
        PinPukError,
        WaitingForProvisionData,
        ConnectingError,
        M2mNotSelected,
        PukRequired,
        ContactSupport,
        Invalid,
        UnknownServiceStatus
    }

    /**
     * Same Sim shape the sims endpoint returns. It is null when the key is absent, and its
     * convertedSimType then cannot be reached.
     */
    @Expose
    private Sim currentSim;
    @Expose
    private Network currentNetwork;
    /**
     * Like batteryLevel, this int stays 0 when the key is missing, so 0 is ambiguous.
     */
    @Expose
    private int wlanClientCount;
    @Expose
    private int batteryLevel;
    @Expose
    private Charger charger;
    /**
     * Raw connection state such as "CONNECTED". Read it through convertedConnectionStatus to get
     * the enum and the display text.
     */
    @Expose
    private String connectionStatus;
    @Expose
    private boolean internetConnection;
    /**
     * Raw service state such as "OK" or "NOK". convertedServiceStatus turns it into a
     * ServiceStatus.
     */
    @Expose
    private String serviceStatus;
    @Expose
    private Data data;
    /**
     * Filled independently of serviceStatus. Nothing in this class checks it against the
     * FAIR_USE_LIMIT value.
     */
    @Expose
    private boolean fairUseLimitReached;

    public Network getCurrentNetwork() {
        return currentNetwork;
    }

    public void setCurrentNetwork(Network currentNetwork) {
        this.currentNetwork = currentNetwork;
    }

    public Sim getCurrentSim() {
        return currentSim;
    }

    public void setCurrentSim(Sim currentSim) {
        this.currentSim = currentSim;
    }

    public int getWlanClientCount() {
        return wlanClientCount;
    }

    public void setWlanClientCount(int wlanClientCount) {
        this.wlanClientCount = wlanClientCount;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Charger getCharger() {
        return charger;
    }

    public void setCharger(Charger charger) {
        this.charger = charger;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public boolean isInternetConnection() {
        return internetConnection;
    }

    public void setInternetConnection(boolean internetConnection) {
        this.internetConnection = internetConnection;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean isFairUseLimitReached() {
        return fairUseLimitReached;
    }

    public void setFairUseLimitReached(boolean fairUseLimitReached) {
        this.fairUseLimitReached = fairUseLimitReached;
    }

    public ServiceStatus convertedServiceStatus() {
        ServiceStatus ret;

        // serviceStatus must be non-null, because switching on a null String throws
        // NullPointerException. Matching is exact, so "ok" falls through to default.
        switch (serviceStatus) {
            case "NOK":
                ret = ServiceStatus.NotOk;
                break;
            case "OK":
                ret = ServiceStatus.Ok;
                break;
            case "NOT_INITIALIZED":
                ret = ServiceStatus.NotInitialized;
                break;
            case "UNREGISTERED":
                ret = ServiceStatus.Unregistered;
                break;
            case "ACCOUNT_FAILED":
                ret = ServiceStatus.AccountFailed;
                break;
            case "CTRL_SIM_ERROR":
                ret = ServiceStatus.ControlSimError;
                break;
            case "CTRL_SIM_SELECTED":
                ret = ServiceStatus.ControlSimSelected;
                break;
            case "CONNECTING":
                ret = ServiceStatus.Connecting;
                break;
            case "OFFLINE":
                ret = ServiceStatus.Offline;
                break;
            case "NO_COVERAGE":
                ret = ServiceStatus.NoCoverage;
                break;
            case "HARD_LIMIT":
                ret = ServiceStatus.HardLimit;
                break;
            case "FAIR_USE_LIMIT":
                ret = ServiceStatus.FairUseLimit;
                break;
            case "UNACTIVATED":
                ret = ServiceStatus.UnActivated;
                break;
            case "COUNTRY_SIM_MISSING":
                ret = ServiceStatus.CountrySimMissing;
                break;
            case "NO_SIM_FOR_COUNTRY":
                ret = ServiceStatus.NoSimForCountry;
                break;
            case "COUNTRY_SIM_DISABLED":
                ret = ServiceStatus.CountrySimDisabled;
                break;
            // The wire name "PINPUK_ERROR" has no separator between PIN and PUK, and it maps to
            // PinPukError.
            case "PINPUK_ERROR":
                ret = ServiceStatus.PinPukError;
                break;
            case "WAITING_FOR_PROVDATA":
                ret = ServiceStatus.WaitingForProvisionData;
                break;
            // In the service field, "CONNECTION_ERROR" maps to ConnectingError. The same text in
            // connectionStatus maps to ConnectionStatus.ConnectionError instead.
            case "CONNECTION_ERROR":
                ret = ServiceStatus.ConnectingError;
                break;
            case "M2M_NOT_SELECTED":
                ret = ServiceStatus.M2mNotSelected;
                break;
            case "PUK_REQUIRED":
                ret = ServiceStatus.PukRequired;
                break;
            // The wire string "NO_QUOTA" maps to the constant spelled NoQuata.
            case "NO_QUOTA":
                ret = ServiceStatus.NoQuata;
                break;
            case "CONTACT_SUPPORT":
                ret = ServiceStatus.ContactSupport;
                break;
            case "INVALID":
                ret = ServiceStatus.Invalid;
                break;
            // Any value not listed, including an empty string or one added later on the server,
            // ends here and is logged. Callers must therefore handle UnknownServiceStatus.
            default:
                ret = ServiceStatus.UnknownServiceStatus;
                Log.d(TAG, "Error: Unknown service status: " + serviceStatus);
                break;
        }

        // Worked example of the log output: serviceStatus=OK converted to =Ok.
        Log.d(TAG, "serviceStatus=" + serviceStatus + " converted to =" + ret);
        return ret;
    }

    public ConnectionStatusData convertedConnectionStatus() {
        // Each call builds a fresh object, so a caller may keep or modify the result without
        // affecting later calls.
        ConnectionStatusData ret = new ConnectionStatusData();

        // connectionStatus must be non-null, since a switch on a null String throws
        // NullPointerException. String cases compare with equals, so matching is case-sensitive.
        switch (connectionStatus) {
            case "NOT_INITIALIZED":
                ret.status = ConnectionStatus.NotInitialized;
                ret.textId = R.string.home_status_not_initialized;
                break;
            case "INITIALIZING":
                ret.status = ConnectionStatus.Initializing;
                ret.textId = R.string.home_status_initializing;
                break;
            // SCANNING, REGISTERING, REGISTERED and CONNECTED all set home_status_connecting. Only
            // the status field separates these four.
            case "SCANNING":
                ret.status = ConnectionStatus.Scanning;
                ret.textId = R.string.home_status_connecting;
                break;
            case "REGISTERING":
                ret.status = ConnectionStatus.Registering;
                ret.textId = R.string.home_status_connecting;
                break;
            case "REGISTERED":
                ret.status = ConnectionStatus.Registered;
                ret.textId = R.string.home_status_connecting;
                break;
            case "CONNECTED":
                ret.status = ConnectionStatus.Connected;
                ret.textId = R.string.home_status_connecting;
                break;
            // DISCONNECTED, CONNECTION_ERROR and MODEM_OFF each get their own text resource.
            case "DISCONNECTED":
                ret.status = ConnectionStatus.Disconnected;
                ret.textId = R.string.home_status_disconnected;
                break;
            case "CONNECTION_ERROR":
                ret.status = ConnectionStatus.ConnectionError;
                ret.textId = R.string.home_status_connection_error;
                break;
            case "MODEM_OFF":
                ret.status = ConnectionStatus.ModemOff;
                ret.textId = R.string.home_status_modem_off;
                break;
            // Any other string, including an empty one, gives UnknownConnectionStatus with the
            // unknown-error text, and the value is logged.
            default:
                ret.status = ConnectionStatus.UnknownConnectionStatus;
                ret.textId = R.string.home_status_unknown_error;
                Log.d(TAG, "Error: Unknown connection status: " + connectionStatus);
                break;
        }

        Log.d(TAG, "connectionStatus=" + connectionStatus + " converted to =" + ret);
        return ret;
    }
}
