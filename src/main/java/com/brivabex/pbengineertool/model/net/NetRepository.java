package com.brivabex.pbengineertool.model.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Building blocks for a Retrofit instance: OkHttp client, Gson converter and RxJava2 call adapter.
 */
public class NetRepository {

    /**
     * Applied separately to connecting, reading and writing, so one request may take longer than
     * 30 seconds in total.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Returns a builder so callers can add their own interceptors before build().
     */
    public static OkHttpClient.Builder initOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public static Converter.Factory initConverter() {
        return GsonConverterFactory.create();
    }

    public static CallAdapter.Factory initCallAdapter() {
        // Lets service methods return RxJava2 types such as Observable instead of Call.
        return RxJava2CallAdapterFactory.create();
    }
}
