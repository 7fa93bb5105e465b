/*
 * Fetches the list of SIM slots asynchronously. The constructor builds an ApiClient, execute
 * enqueues the sims GET, and the callback passes the parsed Sim array or a failure to the
 * listener. Each request ends in exactly one listener call.
 */
package com.evdetix.android.goodspeed.restclient;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiGetSims implements Action {
    private static final String TAG = ApiGetSims.class.getName();

    public interface OnGetSimsListener {
        void getSimsOk(Sim[] sims);
        void getSimsFail();
    }

    private final OnGetSimsListener listener;
    private ApiClient api = null;

    /**
     * timeout is in seconds and applies to connect, read and write. listener is used without a
     * null check.
     */
    public ApiGetSims(OnGetSimsListener listener, int timeout) {
        this.listener = listener;
        api = ApiCreate.createApi(ApiClient.BASE_URL, timeout);
    }

    @Override
    public void execute() {
        getSims();
    }

    private void getSims() {
        // A new Call is made on every execute, so the request can be repeated. The response body
        // is a JSON array that Gson maps onto Sim[].
        api.getSims().enqueue(new Callback<Sim[]>() {
            @Override
            public void onResponse(Call<Sim[]> call, Response<Sim[]> response) {
                Log.d(TAG, "onResponse:" + response.code());

                // Success requires exactly 200. An empty JSON array still counts as success and
                // arrives as a zero-length array.
                if (response.code() == 200) {
                    Sim[] sims = response.body();

                    listener.getSimsOk(sims);
                } else {
                    listener.getSimsFail();
                }
            }

            @Override
            public void onFailure(Call<Sim[]> call, Throwable t) {
                Log.d(TAG, "onFailure");

                // Network failures, timeouts and parse errors from Gson all end up here.
                listener.getSimsFail();
            }
        });
    }
}
