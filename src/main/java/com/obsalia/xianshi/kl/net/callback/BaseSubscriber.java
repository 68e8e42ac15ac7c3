/*
 * Base Reactive Streams subscriber for server calls whose results extend BaseResult. Each result
 * goes through handleResult, where checkResult lets only a ret of 0 reach onSuccess and shows a
 * toast for any other code, logging the user out first on 102. Failures go to onError, which picks
 * a toast from connectivity, exception type and HTTP status unless shouldSkipError returns true.
 * Subclasses implement onSuccess and may override the other hooks.
 */
package com.obsalia.xianshi.kl.net.callback;

import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.ErrorMessages;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * 网络请求结果回调<br>
 *
 */

public abstract class BaseSubscriber<T extends BaseResult> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    @Override
    public void onNext(T response) {
        handleResult(response);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Checked first, so a subclass that returns true gets no toast for any failure.
        if (shouldSkipError()) {
            // 跳过错误码
            return;
        }
        Context context = App.getAppContext();
        // Connectivity is tested before the exception type, so while offline every error shows the
        // network-unavailable message.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.getInstance().show( context.getString(R.string.error_network_unavailable));
        } else if (e instanceof ConnectException) {
            ToastUtil.getInstance().show( context.getString(R.string.error_server));
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.getInstance().show( context.getString(R.string.error_connect_timeout));
        } else if (e instanceof NullPointerException) {
            ToastUtil.getInstance().show( context.getString(R.string.error_default));
        } else if (e instanceof HttpException) {
            final int code = ((HttpException) e).code();
            // Only the listed status codes show a toast; for example 401 falls to default and
            // nothing is shown, as for exception types not tested above.
            switch (code) {
                case HttpURLConnection.HTTP_FORBIDDEN://Forbidden
                    ToastUtil.getInstance().show( context.getString(R.string.error_server_no_access));
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND://Not Found
                    ToastUtil.getInstance().show( context.getString(R.string.error_page_not_found));
                    break;
                case HttpURLConnection.HTTP_BAD_GATEWAY://BAD GATEWAY
                case HttpURLConnection.HTTP_UNAVAILABLE://Service Unavailable
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT://Gateway Timeout
                case HttpURLConnection.HTTP_INTERNAL_ERROR://Internal Server Error
                    ToastUtil.getInstance().show( context.getString(R.string.error_server_retry));
                    break;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT://Client Timeout
                    ToastUtil.getInstance().show( context.getString(R.string.error_request_timeout));
                    break;
                default:
            }
        }
    }

    public abstract void onSuccess(T t);

    /**
     * Hook for subclasses; returning false keeps error toasts on.
     */
    protected boolean shouldSkipError() {
        return false;
    }

    public void handleResult(T response) {
        // A failed check stops here, so onSuccess runs only for ret 0.
        if (!checkResult(response)) {
            return;
        }
        onSuccess(response);
    }

    /**
     * 检测请求结果错误码
     */
    protected boolean checkResult(T response) {
        // response must be non-null, since getRet is called on it directly.
        int errorCode = response.getRet();
        if (errorCode == 0) {
            return true;
        }
        // 退出登录并打开登录页
        if(errorCode==102 && App.enabled){
            UserSession.logout();
            Navigator.openLoginFrom(App.getAppContext(),2);
        }

        // ErrorMessages supplies the string resource shown for this code.
        ToastUtil.getInstance().showById( ErrorMessages.getErrorMessageRes(errorCode));
        return false;
    }
}
