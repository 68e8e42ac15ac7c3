/*
 * Shows or dismisses a dialog, skipping null dialogs and dialogs whose Activity is finishing, and
 * swallows any error either call throws.
 */
package com.obsalia.xianshi.kl.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogHelper {
    public static void showDialog(Dialog dialog) {
        if(dialog == null)
            return;
        try {
            Context context = dialog.getContext();
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // Skipping a dialog that is already showing makes repeated calls harmless.
            if (dialog.isShowing()) return;
            dialog.show();
        } catch (Throwable t) {
            // ignore
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if(dialog == null)
            return;
        try {
            Context context = dialog.getContext();
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // Only a visible dialog is dismissed; a finishing Activity is skipped here too.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
            // ignore
        }
    }
}
