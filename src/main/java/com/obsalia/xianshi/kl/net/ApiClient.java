/*
 * Builds the single HTTP stack that ApiRequests goes through. It makes an OkHttp client with
 * 15-second timeouts and a TokenInterceptor, then a Retrofit instance with Gson conversion and
 * RxJava2 Flowable adapters, and creates the ApiService implementation from it. The base URL is
 * read from AppConfig only once, when the instance is built, so a later AppConfig.writeValue
 * doesn't change this client.
 */
package com.obsalia.xianshi.kl.net;

import com.obsalia.xianshi.kl.interceptor.TokenInterceptor;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * Holder idiom: the JVM initialises this class once, on the first getInstance call, so
     * concurrent first callers share one ApiClient.
     */
    private static final class InstanceHolder {
        private static ApiClient instance = new ApiClient();
    }

    private ApiService apiService;
    private OkHttpClient okHttpClient;

    private ApiClient() {
        initRetrofit();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, connect and write each time out after 15 seconds, and every request made through
        // this client passes through TokenInterceptor.
        builder.readTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS).writeTimeout(
                15, TimeUnit.SECONDS
        ).addInterceptor(new TokenInterceptor());

        // The built client is kept so that getOkHttpClient hands out the same client, with the
        // same interceptor, that Retrofit uses.
        okHttpClient = builder.build();
        // The host kept in AppConfig's file, when it holds one, replaces the default passed here.
        apiService = new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().readValue("https://api.service.example"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
