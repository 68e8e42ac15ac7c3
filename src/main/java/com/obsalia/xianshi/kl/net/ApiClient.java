package com.obsalia.xianshi.kl.net;

import com.obsalia.xianshi.kl.interceptor.TokenInterceptor;

import d.n;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

/**
 * Process-wide holder of one HTTP client and the ApiService built on top of it.
 */
public class ApiClient {

    /**
     * The nested holder class builds the instance only on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static ApiClient instance = new ApiClient();
    }

    private ApiService instance;
    private x okHttpClient;

    private ApiClient() {
        initRetrofit();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The three 15-second settings and the token interceptor apply to every ApiService call.
     */
    private void initRetrofit() {
        x.a_2 builder = new x.a_2();
        builder.b(15, TimeUnit.SECONDS).a(15, TimeUnit.SECONDS).c(
                15, TimeUnit.SECONDS
        ).a(new TokenInterceptor());

        okHttpClient = builder.a();
        // readValue returns its argument, so the base URL is always the literal default passed
        // here.
        instance = new n.a_2()
                .a(AppConfig.getInstance().readValue("https://api.service.example"))
                .a(d.b.a.a_2.a())
                .a(d.a.a.h.a())
                .a(okHttpClient)
                .a()
                .a(ApiService.class);
    }

    public ApiService getApiService() {
        return instance;
    }

    public x getOkHttpClient() {
        return okHttpClient;
    }
}
