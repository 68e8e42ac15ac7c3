/*
 * Static helpers that start app screens. Each builds an Intent, adds that screen's extras and
 * calls startActivity on the given context. Most go through createIntent; openWallet and
 * openBaseDialog build their Intent directly, so they never add the new-task flag.
 */
package com.obsalia.xianshi.kl.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentDetailActivity;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.GuideLoginActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.me.bindNumber.BindPhoneNumberActivity;
import com.obsalia.xianshi.kl.ui.message.MessageActivity;
import com.obsalia.xianshi.kl.ui.video.VideoDetailActivity;
import com.obsalia.xianshi.kl.ui.wallet.WalletActivity;

import java.util.ArrayList;

public final class Navigator {

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, such as the application context; an Activity context keeps the new screen in the
     * current task.
     */
    private static Intent createIntent(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The caller's origin goes under extra_from_where, the same key openLoginFrom uses.
     */
    public static void openGuideLogin(Context context, int fromWhere) {
        Intent intent = createIntent(context, GuideLoginActivity.class);
        intent.putExtra("extra_from_where", fromWhere);
        context.startActivity(intent);
    }

    public static void openMain(Context context) {
        Intent intent = createIntent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        Intent intent = createIntent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginFrom(Context context, int fromWhere) {
        Intent intent = createIntent(context, LoginActivity.class);
        intent.putExtra("extra_from_where", fromWhere);
        context.startActivity(intent);
    }

    public static void openVideoDetail(Context context, String url) {
        Intent intent = createIntent(context, VideoDetailActivity.class);
        intent.putExtra("extras_url", url);
        context.startActivity(intent);
    }

    public static void openBindPhone(Context context) {
        Intent intent = createIntent(context, BindPhoneNumberActivity.class);
        context.startActivity(intent);
    }

    public static void openWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * The comment entity travels under the key data.
     */
    public static void openSecondaryComment(Context context, CommentEntity comment) {
        Intent intent = createIntent(context, CommentDetailActivity.class);
        intent.putExtra("data",comment);
        context.startActivity(intent);
    }

    public static void openMessages(Context context) {
        Intent intent = createIntent(context, MessageActivity.class);
        // Always sends an empty list under NewMessage.
        intent.putExtra("NewMessage", new ArrayList<Integer>());
        context.startActivity(intent);
    }
    /**
     * Sends viewType under ADD_VIEW_TYPE, the same key showCoinsDialog uses for the dialog
     * activity.
     */
    public static void  openBaseDialog(Context context, String hasBindName, int viewType){
        Intent intent = new Intent(context, BaseDialogActivity.class);
        intent.putExtra("ADD_VIEW_TYPE",viewType);
        intent.putExtra("has_bind_name",hasBindName);
        context.startActivity(intent);
    }

}
