package com.obsalia.xianshi.kl.interceptor;

import java.io.IOException;

import com.obsalia.xianshi.kl.ui.login.UserSession;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Token拦截器<br>
 *
 */

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read on every request, so a login or logout takes effect on the next call
        // without rebuilding the client. A request that names its own token (logout) keeps it.
        if (chain.request().header("token") != null) {
            return chain.proceed(chain.request());
        }
        String token = UserSession.getToken();
        // 在请求头中加入token后继续请求
        return chain.proceed(chain.request().newBuilder().addHeader("token", token).build());
    }

}
