/*
 * Subscriber that shows a loading indicator while a request runs. onStart posts a show message to
 * a LoadingHandler, and onError or onComplete post a dismiss message and drop the handler. When
 * cancelable, dismissing the indicator disposes the subscription, and any given listener is told
 * of each dismissal.
 */
package com.obsalia.xianshi.kl.net.callback;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.LoadingHandler;
import com.obsalia.xianshi.kl.net.LoadingListener;

/**
 * <p>将请求结果回调的过程与处理ui相分离<p>
 *
 */

public abstract class LoadingSubscriber<T extends BaseResult> extends BaseSubscriber<T>{

    /**
     * Set to null after the first dismissal, after which both show and dismiss calls do nothing.
     */
    private LoadingHandler loadingHandler;
    private Context context;

    @Override
    public void onNext(T response) {
        super.onNext(response);
    }

    public LoadingSubscriber(Context context, LoadingListener listener){
        this(context,false,listener);
    }

    public LoadingSubscriber(Context context, boolean cancelable, final LoadingListener listener){
        // Any other context type is rejected with UnsupportedOperationException.
        if(!(context instanceof FragmentActivity)){
            throw new UnsupportedOperationException("LoadingSubscriber: context should be FragmentActivity !!");
        }
        this.context = context;

        loadingHandler = new LoadingHandler(context, cancelable, new LoadingListener() {
            @Override
            public void onDismiss() {
                // Only a cancelable loader cancels the request when the indicator is dismissed.
                if(cancelable){
                    dispose();
                }
                if(listener != null){
                    listener.onDismiss();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
    }

    @Override
    public void handleResult(T response) {
        super.handleResult(response);
    }

    @Override
    public void onError(Throwable e) {
        // The parent shows the error toast first, then the indicator closes.
        super.onError(e);
        dismissLoading();
    }

    @Override
    public void onComplete() {
        // Does not call super, whose onComplete is empty.
        dismissLoading();
    }

    /**
     * 展示Loading
     */
    private void showLoading(){
        if(loadingHandler != null){
            loadingHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * 关闭Loading
     */
    public void dismissLoading(){
        if(loadingHandler != null){
            loadingHandler.obtainMessage(2).sendToTarget();
            loadingHandler = null;
        }
    }

}
