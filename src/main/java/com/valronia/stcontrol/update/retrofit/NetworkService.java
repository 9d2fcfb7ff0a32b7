/*
 * Lazily builds one process-wide Retrofit client whose OkHttp stack logs full request and response
 * bodies, and hands out RetrofitService proxies from it. getInstanceUpdate rejects a null URL,
 * then creates the instance on first use; later calls return it unchanged whatever URL they pass.
 */
package com.valronia.stcontrol.update.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkService {

    private static NetworkService instance;
    private final Retrofit retrofit;

    private NetworkService(String baseUrl) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.level(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(interceptor);
        retrofit = buildRetrofit(baseUrl, builder);
    }

    private Retrofit buildRetrofit(String baseUrl, OkHttpClient.Builder client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();
    }

    public static NetworkService getInstanceUpdate(String baseUrl) throws IllegalArgumentException {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        // If construction failed earlier, instance is still null, so this call tries again with
        // the new URL.
        if (instance == null) {
            instance = getInstance(baseUrl);
        }
        return instance;
    }

    private static NetworkService getInstance(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        try {
            return new NetworkService(baseUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public RetrofitService getService() {
        return retrofit.create(RetrofitService.class);
    }
}
