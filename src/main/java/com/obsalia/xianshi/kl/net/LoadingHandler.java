/*
 * Shows and hides one loading dialog in answer to messages: what 1 shows it, what 2 hides it, and
 * any other value is ignored. The dialog fragment is created on the first show and reused, so
 * cancelable and listener take effect only then. The constructors call Handler's implicit
 * no-argument constructor, which binds the handler to the Looper of the creating thread, so
 * handleMessage runs on that thread.
 */
package com.obsalia.xianshi.kl.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.obsalia.xianshi.kl.widget.LoadingDialogFragment;

public class LoadingHandler extends Handler {

    private LoadingDialogFragment loadingDialog;
    private Context context;
    private boolean cancelable;
    private LoadingListener listener;

    public LoadingHandler(Context context, LoadingListener listener) {
        this(context, false, listener);
    }

    public LoadingHandler(Context context, boolean cancelable, LoadingListener listener) {
        this.context = context;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    private void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFragment.newInstance(cancelable, listener);
            }
            // A dialog that is already added is not shown again, so repeated show messages leave
            // one dialog on screen.
            if (loadingDialog.isAdded()) {
                return;
            }
            // context must be a FragmentActivity. Any other context throws a ClassCastException
            // here, which the catch swallows, so no dialog appears.
            FragmentActivity activity = (FragmentActivity)context;
            loadingDialog.show(activity.getSupportFragmentManager(), "loading");
        } catch (Exception e) {

        }
    }

    private void hideLoading() {
        try {
            // A hide that arrives before any show finds no dialog and does nothing.
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 显示加载框
                showLoading();
                break;
            case 2: // 隐藏加载框
                hideLoading();
                break;
        }
    }
}
