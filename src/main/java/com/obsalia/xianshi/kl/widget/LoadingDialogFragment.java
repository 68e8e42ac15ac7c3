/*
 * A dialog fragment that shows a loading indicator and tells a listener, once, when it goes away.
 * newInstance keeps the cancel flag in the arguments and the listener in a field.
 * onGetLayoutInflater applies the flag to the dialog built by onCreateDialog and, if cancelable,
 * hooks cancelling to the listener. The listener fires from the first of a cancel or onPause and
 * is then cleared, so it is called at most once.
 */
package com.obsalia.xianshi.kl.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.net.LoadingListener;

public class LoadingDialogFragment extends DialogFragment {

    private AVLoadingIndicatorView loadingView;
    private boolean cancelable;
    /**
     * Held only in this field and not in the arguments, so a fragment recreated by the system
     * starts with no callback.
     */
    private LoadingListener callback;

    /**
     * 获得实例
     *
     * @param cancelable 是否可取消对话框
     * @param callback   相关回调
     * @return 返回 LoadingDialogFragment 实例
     */
    public static final LoadingDialogFragment newInstance(boolean cancelable, LoadingListener callback) {
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable_key", cancelable);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setCallback(LoadingListener callback) {
        this.callback = callback;
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The flag comes from the arguments, which a recreated fragment still has.
        cancelable = getArguments().getBoolean("cancelable_key");
        this.setCancelable(cancelable);
        if (cancelable) {
            // getDialog() is read after super.onGetLayoutInflater, which for a fragment shown as a
            // dialog has already created it through onCreateDialog.
            getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (callback != null) {
                        callback.onDismiss();
                        // Cleared after the call so that onPause does not report the dismissal
                        // again.
                        callback = null;
                    }
                }
            });
        }
        return inflater;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading_process, null);
        loadingView = (AVLoadingIndicatorView) v.findViewById(R.id.loading);
        final Dialog dialog = new Dialog(getActivity(), R.style.LoadDialog);
        // Outside touches never cancel, whatever the cancelable flag says; the flag only governs
        // the other ways of cancelling.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        return dialog;
    }

    /**
     * 隐藏对话框
     */
    public void dismissDialog() {
        if (getShowsDialog()) {
            // Allowing state loss lets this run after the host has saved its state instead of
            // throwing; it does nothing when the fragment is not shown as a dialog.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as a dismissal, so the listener hears of it even when the dialog goes
        // away without a cancel.
        if (callback != null) {
            callback.onDismiss();
            callback = null;
        }
    }

    @Override
    public void onDestroy() {
        if (loadingView != null) {
            // Stops the indicator before the fragment is destroyed and drops the reference.
            loadingView.destroy();
            loadingView = null;
        }
        super.onDestroy();
    }
}
