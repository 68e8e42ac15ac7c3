/*
 * Shows the invite code read from prefs when the page opens and lets the user copy or share it.
 * WeChat friends get a text share built from the code and the apprentice link, while Moments and
 * QQ get a poster image drawn with the code and shared once it has been saved. The rules row opens
 * the shared dialog activity.
 */
package com.obsalia.xianshi.kl.ui.invitefriends;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareDialogHelper;
import com.obsalia.xianshi.kl.util.ShareHelper;

/**
 * Invite friends: the user's invite code with a copy button, sharing the invitation to WeChat
 * (text) or to Moments and QQ (poster), and the invitation rules (dialog type 12).
 */
public class InviteFriendsActivity extends BaseMvpActivity {

    /**
     * Read once in initData from prefs, with a placeholder when no code is saved; the copy and
     * share buttons all use this value.
     */
    private String inviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends_page;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: everything here is local or goes through the share helpers.
        return null;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.invite_friends_title);
        inviteCode = PrefsUtils.getString(this, "my_invite_code", "******");
        ((TextView) findViewById(R.id.invite_friends_code)).setText(inviteCode);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.invite_friends_copy).setOnClickListener(this);
        findViewById(R.id.invite_friends_wechat).setOnClickListener(this);
        findViewById(R.id.invite_friends_moments).setOnClickListener(this);
        findViewById(R.id.invite_friends_qq).setOnClickListener(this);
        findViewById(R.id.invite_friends_rules).setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        switch (v.getId()) {
            case R.id.invite_friends_copy:
                DensityUtil.copyToClipboard(inviteCode, getString(R.string.copy_success));
                break;
            case R.id.invite_friends_wechat:
                // The task_share_content text is filled with the code and ShareUrls.apprenticeUrl,
                // then the code is appended once more at the end.
                ShareHelper.newParams()
                        .setContent(String.format(getString(R.string.task_share_content), inviteCode, ShareUrls.apprenticeUrl) + inviteCode)
                        .shareTo(App.getAppContext(), Wechat.NAME, null);
                break;
            case R.id.invite_friends_moments:
                sharePoster(WechatMoments.NAME);
                break;
            case R.id.invite_friends_qq:
                sharePoster(QQ.NAME);
                break;
            case R.id.invite_friends_rules:
                // The rules are shown by BaseDialogActivity, which picks its content from the
                // ADD_VIEW_TYPE extra.
                Intent intent = new Intent(this, BaseDialogActivity.class);
                intent.putExtra("ADD_VIEW_TYPE", 12);
                startActivity(intent);
                break;
        }
    }

    /**
     * Draws the invite code on the poster, then shares the saved image.
     */
    private void sharePoster(final String platform) {
        // The params are created before drawing so the callback can fill in the image path;
        // sharing happens only after the poster has been saved and its path returned.
        final ShareHelper.ShareParams params = ShareHelper.newParams();
        ShareDialogHelper.getInstance().drawInvitePoster(this, R.drawable.share_pic_style1, new ImageSaver.ImageUrlCallback() {
            @Override
            public void onImageUrl(String path) {
                params.setImagePath(path);
                params.shareTo(App.getAppContext(), platform, null);
            }
        });
    }
}
