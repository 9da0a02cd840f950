/*
 * Builds the catalogue ApiInterface. Relative paths resolve against BASE_URL, JSON answers go
 * through Gson, and every call runs on one shared OkHttpClient with 10-second connect and read
 * timeouts.
 */
package com.dorlefen.zonaapp.rests;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * Retrofit rejects a base URL whose path does not end in "/"; the slash also keeps "api/" in
     * every resolved path.
     */
    public static final String BASE_URL = "http://catalogue.example/api/";

    // One client for all calls, so its connection pool and threads are shared.
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Each call builds a new Retrofit and service proxy; only okHttpClient is shared between them.
     */
    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
