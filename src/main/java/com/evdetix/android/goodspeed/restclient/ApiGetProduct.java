/*
 * Fetches the product record asynchronously. The constructor builds an ApiClient, execute enqueues
 * the product GET, and the callback passes the parsed Product or a failure to the listener.
 * Retrofit invokes exactly one of onResponse or onFailure per request, so each execute produces
 * exactly one listener call.
 */
package com.evdetix.android.goodspeed.restclient;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiGetProduct implements Action {
    private static final String TAG = ApiGetProduct.class.getName();

    public interface OnGetProductListener {
        void getProductOk(Product product);
        void getProductFail();
    }

    private final OnGetProductListener listener;
    private ApiClient api = null;

    /**
     * timeout is in seconds. listener must be non-null, because both callbacks call it without
     * checking.
     */
    public ApiGetProduct(OnGetProductListener listener, int timeout) {
        this.listener = listener;
        api = ApiCreate.createApi(ApiClient.BASE_URL, timeout);
    }

    @Override
    public void execute() {
        getProduct();
    }

    private void getProduct() {
        // api.getProduct() creates a new Call each time, so execute may run repeatedly. enqueue
        // returns at once, and the result arrives later in one of the callbacks below.
        api.getProduct().enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                Log.d(TAG, "onResponse:" + response.code());

                // Only status 200 counts as success. Any other code, including other 2xx codes
                // such as 204, goes to getProductFail.
                if (response.code() == 200) {
                    Product product = response.body();

                    listener.getProductOk(product);
                } else {
                    listener.getProductFail();
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                Log.d(TAG, "onFailure");

                // Reached on connection errors, timeouts, and JSON that the Gson converter could
                // not parse.
                listener.getProductFail();
            }
        });
    }
}
