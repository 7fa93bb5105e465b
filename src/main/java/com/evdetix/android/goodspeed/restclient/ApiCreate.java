/*
 * Builds an ApiClient whose Gson converter fills only @Expose fields and reads Boolean values
 * through BooleanAdapter. It runs over an OkHttp client that uses one timeout for every phase of a
 * request.
 */
package com.evdetix.android.goodspeed.restclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiCreate {
    public static ApiClient createApi(String baseUrl, int timeout) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanAdapter())
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        //Customize timeout and other http client properties
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The same timeout, in seconds, bounds reading, writing and connecting. OkHttp treats 0 as
        // no timeout and rejects negative values.
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        // Each call to createApi builds a new Gson, OkHttpClient and Retrofit, so every ApiGet
        // object holds its own separate client.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(ApiClient.class);
    }

}
