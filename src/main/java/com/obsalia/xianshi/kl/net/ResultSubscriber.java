/*
 * Turns one response stream into callbacks and toasts. onNext passes each BaseResult through the
 * ret check: ret 0 goes to dataListener, and any other ret toasts a mapped message and reports a
 * ResultFailedException to resultCallback.onFailure. onError reports the throwable, then picks a
 * toast from the network state, the exception type and the HTTP status. A failed ret doesn't end
 * the stream, so onFinish still follows that onFailure. A transport error ends the stream through
 * onError, so onFinish is not called after it.
 */
package com.obsalia.xianshi.kl.net;

import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.ErrorMessages;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import retrofit2.HttpException;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public final class ResultSubscriber<T extends BaseResult> extends DisposableSubscriber<T> {

    private AuthView view;
    private Context context;
    private DataCallback<T> dataListener;
    private ResultCallback resultCallback;

    public ResultSubscriber(AuthView view, DataCallback<T> dataListener, ResultCallback resultCallback) {
        this.view = view;
        this.dataListener = dataListener;
        // Error strings are resolved from the application context rather than from the view.
        this.context = App.getAppContext();
        this.resultCallback = resultCallback;
    }

    @Override
    public void onComplete() {
        if (resultCallback != null) resultCallback.onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // onFailure runs before any toast, for every error type, including those that get no
        // toast.
        if (resultCallback != null) resultCallback.onFailure(e);
        // The connectivity check comes first, so while offline even a SocketTimeoutException shows
        // error_network_unavailable.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.getInstance().show(context.getString(R.string.error_network_unavailable));
        } else if (e instanceof ConnectException) {
            ToastUtil.getInstance().show(context.getString(R.string.error_server));
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.getInstance().show(context.getString(R.string.error_connect_timeout));
        } else if (e instanceof NullPointerException) {
            ToastUtil.getInstance().show(context.getString(R.string.error_default));
        } else if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // Status codes not listed here, such as 401 or 400, produce no toast.
            switch (code) {
                case HttpURLConnection.HTTP_FORBIDDEN:
                    ToastUtil.getInstance().show(context.getString(R.string.error_server_no_access));
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    ToastUtil.getInstance().show(context.getString(R.string.error_page_not_found));
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_BAD_GATEWAY:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    ToastUtil.getInstance().show(context.getString(R.string.error_server_retry));
                    break;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    ToastUtil.getInstance().show(context.getString(R.string.error_request_timeout));
                    break;
            }
        }
    }

    @Override
    public void onNext(T entry) {
        handleResult(entry);
    }

    /**
     * A nonzero ret reports a ResultFailedException to resultCallback, and dataListener is not
     * called.
     */
    public void handleResult(T entry) {
        if (!isResultOk(entry)) {
            if (resultCallback != null) resultCallback.onFailure(new ResultFailedException());
            return;
        }
        if (dataListener != null) {
            dataListener.onData(entry);
        }
    }

    private boolean isResultOk(T entry) {
        // Only ret 0 counts as success; every other value, including a negative one, fails.
        int code = entry.getRet();
        if (code == 0) {
            return true;
        }
        // Ret 102 logs the user out and asks the view to recheck login, but only while App.enabled
        // is true.
        if (code == 102 && App.enabled) {
            UserSession.logout();
            view.checkLogin();
        }
        // The toast is shown for every nonzero ret, 102 included, with the message resource that
        // ErrorMessages picks for the code.
        ToastUtil.getInstance().showById(ErrorMessages.getErrorMessageRes(code));
        return false;
    }

    /**
     * onFinish follows a normal completion, and onFailure receives both transport errors and
     * ResultFailedException.
     */
    public interface ResultCallback {
        void onFinish();

        void onFailure(Throwable t);
    }
}
