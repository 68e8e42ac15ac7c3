/*
 * Builds the content of a gold-reward dialog: the constructor stores the reward type, gold amount
 * and progress counts, inflates the layout, and then fills the title and description. The reward
 * type picks one formatted title string, tints the number inside it with the gold colour through a
 * span at fixed offsets, and reports an analytics event for that type. The description shows count
 * and total with both numbers tinted, but only for two reward types, and it is hidden when either
 * value is zero.
 */
package com.obsalia.xianshi.kl.ui.task.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.stats.Analytics;

public class RewardGoldView extends FrameLayout {
    @BindView(R.id.reward_icon)
    ImageView rewardIcon;

    @BindView(R.id.reward_title)
    TextView rewardTitle;

    @BindView(R.id.reward_des)
    TextView rewardDes;

    int rewardType; //奖励类型
    int goldAmount; //获得的金币数量
    /**
     * count and total feed only bindDescription; a zero in either one hides the description.
     */
    int count;
    int total;


    /**
     * The fields are assigned before setupView because both bind methods read them while the view
     * is still being constructed.
     */
    public RewardGoldView(@NonNull Context context, int rewardType, int goldAmount, int count, int total) {
        super(context);
        this.goldAmount = goldAmount;
        this.count = count;
        this.total = total;
        this.rewardType = rewardType;
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reward_dialog_layout, this, true);
        // attachToRoot is true, so the layout becomes this view's child; binding fills rewardIcon,
        // rewardTitle and rewardDes through RewardGoldView_ViewBinding, and it must happen before
        // bindTitle and bindDescription touch them.
        ButterKnife.bind(this, view);
        bindTitle();
        bindDescription();
    }

    private void bindTitle() {
        SpannableString spannableString = null;
        // A rewardType with no matching case leaves spannableString null, so the title keeps the
        // layout's own text and no analytics event is sent.
        switch (rewardType) {
            case 6:
                String titleRead = getContext().getString(R.string.read_reward_dialog_title, goldAmount);
                spannableString = new SpannableString(titleRead);
                // The span starts at index 4 and ends one past the digits, so it covers the gold
                // amount's digit count plus one character; for goldAmount 50 that is [4, 7). The
                // formatted string must reach that end index or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 4, ("" + goldAmount).length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Analytics.trackEvent(getContext(), 40021);
                break;
            case 4:
                String titleBindWx = getContext().getString(R.string.bind_wx_reward_dialog_title, goldAmount);
                spannableString = new SpannableString(titleBindWx);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 4, ("" + goldAmount).length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Analytics.trackEvent(getContext(), 40023);
                break;
            case 16:
                String titleBindPhone = getContext().getString(R.string.bind_phone_reward_dialog_title, goldAmount);
                spannableString = new SpannableString(titleBindPhone);
                // This is the same pattern shifted by one, so for goldAmount 50 the span is [5,
                // 8).
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 5, ("" + goldAmount).length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Analytics.trackEvent(getContext(), 40024);
                break;
            case 8:
                String titleComment = getContext().getString(R.string.comment_reward_dialog_title, goldAmount);
                spannableString = new SpannableString(titleComment);
                // The comment and watch titles both start at 6, so for goldAmount 50 the span is
                // [6, 9).
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 6, ("" + goldAmount).length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Analytics.trackEvent(getContext(), 40025);
                break;
            case 23:
                String titleWatch = getContext().getString(R.string.watch_reward_dialog_title, goldAmount);
                spannableString = new SpannableString(titleWatch);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 6, ("" + goldAmount).length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Analytics.trackEvent(getContext(), 40022);
                break;
            case 22:
                String titleIncome = getContext().getString(R.string.show_income_reward_dialog_title, goldAmount);
                spannableString = new SpannableString(titleIncome);
                // This title starts at 3, so for goldAmount 50 the span is [3, 6).
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 3, ("" + goldAmount).length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Analytics.trackEvent(getContext(), 40026);
                break;
        }
        if (spannableString != null) {
            rewardTitle.setText(spannableString);
        }
    }

    private void bindDescription() {
        // A zero in either value hides the text, and the early return skips the tinting entirely.
        if (count == 0 || total == 0) {
            rewardDes.setVisibility(View.GONE);
            return;
        }
        rewardDes.setVisibility(View.VISIBLE);
        SpannableString spannableString = null;
        // Reward types other than 6 and 23 reach this point visible but with no text set, so they
        // show whatever the layout provides.
        switch (rewardType) {
            case 6:
                String desRead = getResources().getString(R.string.read_reward_dialog_des, count, total);
                spannableString = new SpannableString(desRead);
                // count is tinted from index 5 over its own digits, and total starts 4 characters
                // after count ends; for count 3 and total 10 the spans are [5, 6) and [10, 12).
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 5, ("" + count).length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), ("" + count).length() + 5 + 4, ("" + count).length() + 5 + 4 + ("" + total).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 23:
                String desWatch = getResources().getString(R.string.watch_reward_dialog_des, count, total);
                spannableString = new SpannableString(desWatch);
                // This uses the same layout with a gap of 6 before total, so count 3 and total 10
                // give [5, 6) and [12, 14).
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), 5, ("" + count).length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_num_color)), ("" + count).length() + 5 + 6, ("" + count).length() + 5 + 6 + ("" + total).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (spannableString != null) {
            rewardDes.setText(spannableString);
        }
    }
}
