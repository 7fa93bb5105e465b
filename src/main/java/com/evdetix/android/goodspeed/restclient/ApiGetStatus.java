/*
 * Polls the status endpoint asynchronously. The constructor builds an ApiClient, execute enqueues
 * the status GET, and the callback passes the parsed Status or a failure to the listener. Retrofit
 * calls either onResponse or onFailure once per request, so the listener hears exactly once.
 */
package com.evdetix.android.goodspeed.restclient;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiGetStatus implements Action {
    private static final String TAG = ApiGetStatus.class.getName();

    public interface OnGetStatusListener {
        void getStatusOk(Status status);
        void getStatusFail();
    }

    private final OnGetStatusListener listener;
    private ApiClient api = null;

    /**
     * timeout is given in seconds for the connect, read and write limits. The listener is stored
     * and later called without a null check.
     */
    public ApiGetStatus(OnGetStatusListener listener, int timeout) {
        this.listener = listener;
        api = ApiCreate.createApi(ApiClient.BASE_URL, timeout);
    }

    @Override
    public void execute() {
        getStatus();
    }

    private void getStatus() {
        // Each execute issues a fresh Call, which makes repeated polling through the same object
        // possible.
        api.getStatus().enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d(TAG, "onResponse:" + response.code());

                // Only code 200 is treated as success. Every other code, such as 401 or 500, calls
                // getStatusFail.
                if (response.code() == 200) {
                    Status status = response.body();

                    listener.getStatusOk(status);
                } else {
                    listener.getStatusFail();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d(TAG, "onFailure");

                // Covers I/O errors, timeouts and bodies that fail JSON conversion.
                listener.getStatusFail();
            }
        });
    }
}
