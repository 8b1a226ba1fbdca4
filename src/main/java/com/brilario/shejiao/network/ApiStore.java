/*
 * Creates Retrofit service proxies from one shared Retrofit instance whose base URL follows
 * Config.USE_URL. Each createApi call checks whether the cached instance was built for the current
 * URL. It builds a new one, with a fresh OkHttpClient, only when none exists or the URL has
 * changed. Proxies made earlier stay bound to the old base, so callers must call createApi again
 * after a URL switch.
 */
package com.brilario.shejiao.network;

import com.brilario.shejiao.base.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the API base Config.USE_URL (Gson bodies, RxJava2 Observables).
 */
public class ApiStore {
    private static Retrofit retrofit;
    private static String retrofitBase;

    /**
     * Synchronized, so two threads cannot build two instances at once or see retrofit and
     * retrofitBase out of step.
     */
    public static synchronized <T> T createApi(Class<T> service) {
        if (retrofit == null || !Config.USE_URL.equals(retrofitBase)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofitBase = Config.USE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBase.endsWith("/") ? retrofitBase : retrofitBase + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
