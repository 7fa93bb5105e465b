/*
 * Retrofit endpoint declarations whose relative paths resolve against BASE_URL. Retrofit requires
 * that URL to end in a slash, and each method call returns a new Call.
 */
package com.evdetix.android.goodspeed.restclient;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiClient {
    String BASE_URL = "http://router.example:48890/api/v1/";

    @GET("product")
    Call<Product> getProduct();

    @GET("status")
    Call<Status> getStatus();

    @GET("sims")
    Call<Sim[]> getSims();
}
