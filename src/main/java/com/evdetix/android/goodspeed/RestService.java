/*
 * Runs a background polling loop that reads a device's product, SIM and status data over Wi-Fi and
 * stores the results in the application's shared data object. Requests are chained through one
 * main-thread Handler: product, then sims, then onConnected, which starts status polls that
 * reschedule themselves after each success. Any failure goes through onDisconnected, which marks
 * the app disconnected and, if Wi-Fi is still up, restarts the chain from product. A connectivity
 * broadcast receiver clears all queued tasks and restarts or stops the chain, and every state
 * change is announced to the UI with a DATA_CHANGED broadcast.
 */
package com.evdetix.android.goodspeed;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.evdetix.android.goodspeed.restclient.ApiGetProduct;
import com.evdetix.android.goodspeed.restclient.ApiGetSims;
import com.evdetix.android.goodspeed.restclient.ApiGetStatus;
import com.evdetix.android.goodspeed.restclient.Product;
import com.evdetix.android.goodspeed.restclient.Sim;
import com.evdetix.android.goodspeed.restclient.Status;
import com.evdetix.android.goodspeed.util.WiFiState;
import com.evdetix.android.goodspeed.util.appDataInterface;

import java.util.Arrays;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

/**
 * Implements the three request listener interfaces, so each Api* request started below reports its
 * success or failure back to this instance.
 */
public class RestService extends Service implements ApiGetStatus.OnGetStatusListener,
                                                            ApiGetProduct.OnGetProductListener,
                                                            ApiGetSims.OnGetSimsListener {

    private static final String TAG = RestService.class.getName();

    private final LocalBinder mLocalBinder = new LocalBinder();

    /**
     * Delay before the first product request, and between a product response and the sims request.
     */
    private final int INITIAL_CONNECTION_CHECK_DELAY = 1000;    // ms
    /**
     * Delay before retrying product after a failure while Wi-Fi is still up, and the interval
     * between status polls once connected.
     */
    private final int CONNECTED_CHECK_DELAY = 5000;              // ms
    /**
     * Delay before the first status poll right after product and sims both succeeded.
     */
    private final int MIN_API_DELAY = 500;                       // ms

    private WifiReceiver mWifiReceiver= null;
    /**
     * Bound to the main looper, so every delayed request task runs on the main thread; it is the
     * one queue that removeCallbacksAndMessages(null) clears.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_ACTION);
        mWifiReceiver = new WifiReceiver();
        // Registered on the base context, so onDestroy must unregister from the same context.
        getBaseContext().registerReceiver(mWifiReceiver, filter);

        // begin with getting product information
        getProductDelayed(INITIAL_CONNECTION_CHECK_DELAY, 5);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        // Unregistering and then dropping every queued task keeps a pending request from starting
        // after the service is gone.
        getBaseContext().unregisterReceiver(mWifiReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // The same binder is handed to every client.
        return mLocalBinder;
    }

    /**
     * Reached only from getSimsOk, after product and sims have both been handled; the first status
     * poll uses timeout 20, while later polls from getStatusOk use 5.
     */
    protected void onConnected (){
        Log.d(TAG, "onConnected");
        getDataIf().setState(appDataInterface.States.connected);

        dataUpdated();

        // continue continuous status requests for getting cellular connection state etc.
        getStatusDelayed(MIN_API_DELAY, 20);
    }

    protected void onDisconnected () {
        Log.d(TAG, "onDisconnected");

        getDataIf().setState(appDataInterface.States.disconnected);
        dataUpdated();

        // With Wi-Fi still up, a failure counts as the device not answering, so the queue is
        // cleared, including any status poll, and the chain restarts from product 5000 ms later;
        // with Wi-Fi down nothing is scheduled here.
        if (WiFiState.checkWifiOnAndConnected(this)) {
            Log.d(TAG, "Wi-Fi is connected try again getting product");
            // remove all pending delayed events
            mHandler.removeCallbacksAndMessages(null);
            getProductDelayed(CONNECTED_CHECK_DELAY, 5);
        } else {
            // do nothing - wait for wifi broadcast receiver to register connection and trigger getProductDelayed()
        }
    }

    protected void dataUpdated() {
        Log.d(TAG, "dataUpdated()");

        // The broadcast carries no data; the new values sit in the application's data object.
        Intent intent = new Intent();
        intent.setAction(MainActivity.DATA_CHANGED);
        sendBroadcast(intent);
    }

    @Override
    public void getStatusFail() {
        Log.d(TAG, "getStatusFail");
        // status check failed so we assume we are on disconnected
        onDisconnected();
    }

    /**
     * Each success stores the status, notifies the UI and queues the next poll 5000 ms later, so
     * polling runs until a failure or connectivity change clears the queue.
     */
    @Override
    public void getStatusOk(Status s) {
        Log.d(TAG, "getStatusOk");

        // update data interface
        getDataIf().data().setStatus(s);

        // inform UI
        dataUpdated();

        // continue continuous status requests
        getStatusDelayed(CONNECTED_CHECK_DELAY, 5);

    }

    /**
     * RestClient callback on get product response
     *
     * @param  p product information
     */
    public void getProductOk(Product p){

        Log.d(TAG, "getProductOk");

        // A null product keeps the previously stored one, but the chain still moves on to sims.
        if(p != null) {
            getDataIf().data().setProduct(p);
        }

        // continue making requests, delay INITIAL_CONNECTION_CHECK_DELAY, timeout = 5
        getSimsDelayed(INITIAL_CONNECTION_CHECK_DELAY, 5);

    }

    /**
     * RestClient callback on get product not respond
     *
     */
    public void getProductFail() {
        // The product is cleared before onDisconnected so that the UI broadcast it sends already
        // sees no product.
        Log.d(TAG, "getProductFail");

        // clear product and show message about disconnected app
        getDataIf().data().setProduct(null);

        onDisconnected();
    }

    public void getSimsOk(Sim[] sims) {
        Log.d(TAG, "getSimsOk");

        // As with product, a null array leaves the stored SIM list untouched, while a failure
        // below clears it.
        if(sims != null) {
            getDataIf().data().setSims(Arrays.asList(sims));
        }

        onConnected();
    }

    public void getSimsFail(){
        Log.d(TAG, "getSimsFail");

        // clear sims and show message about disconnected app
        getDataIf().data().setSims(null);

        onDisconnected();
    }

    /**
     * The Wi-Fi check runs when the task fires, not when it is posted; for example
     * getStatusDelayed(5000, 5) either starts ApiGetStatus with timeout 5 after 5000 ms or, if
     * Wi-Fi has dropped by then, calls onDisconnected instead.
     */
    protected void getStatusDelayed (int delay, final int timeout) {

        Log.d(TAG, "getStatusDelayed()");

        Runnable task = new Runnable(){
            @Override
            public void run() {
                if(WiFiState.checkWifiOnAndConnected(RestService.this)) {
                    new ApiGetStatus(RestService.this, timeout).execute();
                } else {
                    onDisconnected();
                }
            }
        };

        mHandler.postDelayed(task, delay);
    }

    /**
     * Starts or restarts the chain; callers clear the queue first, except onCreate, where it is
     * still empty.
     */
    protected void getProductDelayed (int delay, final int timeout) {

        Log.d(TAG, "getProductDelayed()");

        Runnable task = new Runnable(){
            @Override
            public void run() {
                if(WiFiState.checkWifiOnAndConnected(RestService.this)) {
                    new ApiGetProduct(RestService.this, timeout).execute();
                } else {
                    onDisconnected();
                }
            }
        };

        mHandler.postDelayed(task, delay);
    }

    /**
     * Posted only from getProductOk, so sims are always requested after a product response.
     */
    protected void getSimsDelayed (int delay, final int timeout) {

        Log.d(TAG, "getSimsDelayed()");

        Runnable task = new Runnable(){
            @Override
            public void run() {
                if(WiFiState.checkWifiOnAndConnected(RestService.this)) {
                    new ApiGetSims(RestService.this, timeout).execute();
                } else {
                    onDisconnected();
                }
            }
        };

        mHandler.postDelayed(task, delay);
    }

    /**
     * The cast throws ClassCastException if the application class does not implement
     * appDataInterface.
     */
    protected appDataInterface getDataIf () {
        return (appDataInterface)getApplication();
    }

    /**
     * Lets clients bound in the same process call getService to reach this instance directly.
     */
    class LocalBinder extends Binder {
        public RestService getService() {
            return RestService.this;
        }
    }


    /**
     * Handles WiFi events from Android OS
     *
     */
    private class WifiReceiver extends BroadcastReceiver {

        private final String TAG = RestService.class.getSimpleName() + ":WR";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive, action=" + intent.getAction());
            // identify connection state changed (wifi or mobile network)
            if (intent.getAction().equals(CONNECTIVITY_ACTION)) {

                // remove all pending delayed events
                mHandler.removeCallbacksAndMessages(null);

                // Clearing the queue before this check keeps a chain from before the change from
                // running alongside the new one; on Wi-Fi loss onDisconnected finds Wi-Fi off and
                // schedules nothing.
                if (WiFiState.checkWifiOnAndConnected(RestService.this)) {
                    Log.d(TAG, "WiFi connected!");
                    getProductDelayed(INITIAL_CONNECTION_CHECK_DELAY, 5);
                } else {
                    Log.d(TAG, "WiFi disconnected!");
                    onDisconnected();
                }
            }
        }
    }
}
