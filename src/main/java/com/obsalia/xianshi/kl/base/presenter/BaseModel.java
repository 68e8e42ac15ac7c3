package com.obsalia.xianshi.kl.base.presenter;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiService;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.net.LoadingHandler;
import com.obsalia.xianshi.kl.net.ResultSubscriber;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Model 基类: sends the ApiService requests of one presenter and hands the results back to it
 * (getPresenter()).
 */
public abstract class BaseModel<P extends BasePresenter> implements AuthView {

    protected ApiService api;
    private P presenter;

    public BaseModel(P presenter) {
        this.presenter = presenter;
        this.api = ApiClient.getInstance().getApiService();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Runs the request on the io scheduler and calls back on the main thread. Only a ret of 0
     * reaches callback; errors and other ret codes are shown as toasts by ResultSubscriber and
     * then reported to resultCallback, which may be null.
     */
    protected <T extends BaseResult> void subscribe(Flowable<T> flowable, DataCallback<T> callback, boolean showLoading, final ResultCallback resultCallback) {
        final LoadingHandler loadingHandler = showLoading(showLoading);
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<T>(this, callback, new ResultSubscriber.ResultCallback() {
                    // A nonzero ret is reported as a failure and then completes; it is not a success.
                    private boolean failed;

                    @Override
                    public void onFinish() {
                        dismissLoading(loadingHandler);
                        if (resultCallback != null && !failed) {
                            resultCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        failed = true;
                        dismissLoading(loadingHandler);
                        if (resultCallback != null) {
                            resultCallback.onError(t);
                        }
                    }
                }));
    }

    /**
     * Logs in with a WeChat authorization code and saves the returned user, as the login screens
     * do.
     */
    protected void login(String code, boolean showLoading, final AuthView.AuthCallback callback) {
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        final LoadingHandler loadingHandler = showLoading(showLoading);
        api.loginByWeChat(code, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResult<UserEntity> result) {
                        UserSession.setToken(result.getData().getToken());
                        UserSession.saveUser(result.getData().getUser());
                        callback.onSuccess();
                    }

                    @Override
                    protected boolean checkResult(BaseResult<UserEntity> result) {
                        if (super.checkResult(result)) {
                            return true;
                        }
                        callback.onFailure(result.getMsg());
                        return false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading(loadingHandler);
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading(loadingHandler);
                    }
                });
    }

    /**
     * ResultSubscriber has already logged out; this opens the login page.
     */
    @Override
    public void checkLogin() {
        Navigator.openLoginFrom(App.getAppContext(), 2);
    }

    /**
     * The dialog needs an activity context; with any other context LoadingHandler shows nothing.
     */
    private LoadingHandler showLoading(boolean show) {
        if (!show) {
            return null;
        }
        LoadingHandler loadingHandler = new LoadingHandler(presenter.context, null);
        loadingHandler.obtainMessage(1).sendToTarget();
        return loadingHandler;
    }

    private void dismissLoading(LoadingHandler loadingHandler) {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(2).sendToTarget();
        }
    }

    public interface ResultCallback {
        void onError(Throwable e);

        /**
         * Called when the request completed with ret 0.
         */
        void onSuccess();
    }
}
