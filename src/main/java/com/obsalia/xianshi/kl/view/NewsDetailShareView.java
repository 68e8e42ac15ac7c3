/*
 * Shows the share row under a news article, with moments, chat and comments buttons, plus a
 * clickable error-recovery link and a share-reward line. Inflation binds the views, makes this
 * view the click listener of the three buttons and builds both texts once. Button taps go to the
 * OnShareClickListener when one is set. The recovery link logs an analytics event and posts an
 * ErrorReportEvent on the default EventBus.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ErrorReportEvent;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.ui.task.TaskConfigManager;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailShareView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.wechat_moments_ll)
    AutoLinearLayout mWechatMomentsLl;
    @BindView(R.id.wechat_ll)
    AutoLinearLayout mWechatLl;
    @BindView(R.id.comments_ll)
    AutoLinearLayout mCommentsLl;
    @BindView(R.id.error_recovery_tips)
    TextView mErrorRecoveryTips;
    @BindView(R.id.share_reward_tips)
    TextView mShareRewardTips;
    private OnShareClickListener listener;

    /**
     * Set by setDetail; this view only stores it.
     */
    NewsEntry entry;

    public NewsDetailShareView(Context context) {
        this(context, null);
    }

    public NewsDetailShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.news_detail_share_layout, this);
        ButterKnife.bind(this, this);

        bindClickListeners();

        //设置错误恢复
        String errorTips = getResources().getString(R.string.error_recovery_tips);
        SpannableString spannable = new SpannableString(errorTips);
        // Makes only the last six characters clickable; e.g. for a 20-character string the span
        // covers indices 14 to 20, end exclusive. The string needs at least six characters, or
        // setSpan throws.
        spannable.setSpan(new ErrorRecoverySpan(), errorTips.length() - 6, errorTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mErrorRecoveryTips.setText(spannable);
        // Without this movement method the ClickableSpan would not receive taps.
        mErrorRecoveryTips.setMovementMethod(LinkMovementMethod.getInstance());

        //设置分享奖励
        mShareRewardTips.setText(getResources().getString(R.string.share_reward_tips, TaskConfigManager.getInstance().getRewardGold()));
    }

    private void bindClickListeners() {
        mWechatMomentsLl.setOnClickListener(this);
        mWechatLl.setOnClickListener(this);
        mCommentsLl.setOnClickListener(this);
    }

    public void setDetail(@NonNull NewsEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the three buttons are ignored.
        switch (v.getId()) {
            case R.id.wechat_moments_ll:
                if (listener != null) {
                    listener.onMomentsClick();
                }
                break;
            case R.id.wechat_ll:
                if (listener != null) {
                    listener.onWechatClick();
                }
                break;
            case R.id.comments_ll:
                if (listener != null) {
                    listener.onCommentsClick();
                }
                break;
        }
    }

    public void setOnClickShareListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareClickListener {
        void onMomentsClick();

        void onWechatClick();

        void onCommentsClick();
    }

    /**
     * Static, so it holds no reference to the view; it reads its color through the application
     * context.
     */
    private static class ErrorRecoverySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Logs the tap before reporting it on the event bus.
            Analytics.trackEvent(widget.getContext(), 30007);
            EventBus.getDefault().post(new ErrorReportEvent(ErrorReportEvent.ErrorType.ERROR_RECOVERY));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in color_2E90F3 with an underline, in place of the default link
            // style.
            ds.setColor(App.getAppContext().getResources().getColor(R.color.color_2E90F3));
            ds.setUnderlineText(true);
        }
    }
}
