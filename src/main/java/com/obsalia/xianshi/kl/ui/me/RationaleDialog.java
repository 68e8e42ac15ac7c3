/*
 * Dialog anchored at the bottom with a save item and a cancel item, inflated from the save-QR-code
 * layout and scaled through AutoUtils. Either item first dismisses the dialog and then calls the
 * matching callback method. The callback may be null, in which case a tap only dismisses.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.dialog.BaseDialog;
import com.obsalia.xianshi.kl.util.DialogHelper;
import com.zhy.autolayout.utils.AutoUtils;

public class RationaleDialog extends BaseDialog {

    private final RationaleCallback listener;

    interface RationaleCallback {

        void onSave();

        void onCancel();
    }

    RationaleDialog(@NonNull Context context, RationaleCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_save_qr_code, null);
        AutoUtils.auto(view);
        setContentView(view);

        findViewById(R.id.save_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback acts with the
                // dialog already closing.
                DialogHelper.dismissDialog(RationaleDialog.this);
                if (listener != null) {
                    listener.onSave();
                }
            }
        });
        findViewById(R.id.cancel_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissDialog(RationaleDialog.this);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        Window window = getWindow();
        // getWindow can return null, so the animation is set only when a window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.AnimBottom);
        }

        // Edits the window's attribute object in place, setting bottom gravity and a width that
        // matches the parent.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

    }
}
