/*
 * Shows a square reward card with a gold amount, a share button and a close icon, and mode decides
 * its texts and what the button does. The constructors that take a listener inflate the layout,
 * fill the texts and attach click handlers, in that order. The Context-only constructor does none
 * of this, so its bound views and messageHandler stay null. A share tap draws a poster on a
 * background thread and sends the image path as message 1 through messageHandler, which was built
 * with this view as its callback; handleMessage then acts by mode. Call clearMessages when the
 * card goes away to drop any poster results still queued.
 */
package com.obsalia.xianshi.kl.ui.feed.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.ExposeEvent;
import com.obsalia.xianshi.kl.util.ShareDialogHelper;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.util.ImageSaver;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;

public class TimeSlotStyleOneView extends FrameLayout implements Handler.Callback,View.OnClickListener {

    private Activity activity;
    private Context context;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_gold_num) TextView mTvGoldNum;
    @BindView(R.id.btn_share_friends)
    Button mBtnShareFriends;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    /**
     * Called by the close icon and by mode 2 after a share tap; it may be null, and both call
     * sites check for that.
     */
    private OnDismissListener dismissListener;
    private int goldNum;
    /**
     * Stays 0 when the four-argument constructor is used. In handleMessage, 0 shares to WeChat
     * Moments and counts clicks, 1 shares to a WeChat chat, and 2 posts ExposeEvent and dismisses.
     * Any other value gets mode 0's texts in bindData, but its share tap then does nothing.
     */
    private int mode;
    /**
     * Created in bindData, so it is null only for the Context-only constructor, which is why
     * clearMessages checks it.
     */
    private TimeoutTimer messageHandler;

    public TimeSlotStyleOneView(@NonNull Context context,Activity activity,OnDismissListener dismissListener,int goldNum) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.dismissListener = dismissListener;
        this.goldNum = goldNum;
        initView();
        bindData();
        bindListeners();
    }

    public TimeSlotStyleOneView(@NonNull Context context,Activity activity,OnDismissListener dismissListener,int goldNum,int mode) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.dismissListener = dismissListener;
        this.goldNum = goldNum;
        this.mode = mode;
        initView();
        bindData();
        bindListeners();
    }

    public TimeSlotStyleOneView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures its own width from the spec with no preferred size, then measures the children
        // with an exact height equal to that width. For example, a 720 px width gives a 720 px
        // tall card whatever the height spec was.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        getMeasuredWidth();
        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY));
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views to this FrameLayout, and binding
        // must come before bindData writes to them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.time_slot_style_one_layout,this);
        ButterKnife.bind(this,view);
        AutoUtils.auto(view);
    }

    private void bindData() {
        // Created before any listener is attached, so a click can never find it missing.
        messageHandler = new TimeoutTimer(this);
        // Modes 1 and 2 replace the layout's title and button label, and they differ only in the
        // button text.
        if (mode == 1) {
            mTvTitle.setText(context.getResources().getString(R.string.share_success));
            mTvGoldNum.setText(String.valueOf(goldNum));
            mBtnShareFriends.setText(context.getResources().getString(R.string.share_to_different_groups));
        } else if (mode ==2) {
            mTvTitle.setText(context.getResources().getString(R.string.share_success));
            mTvGoldNum.setText(String.valueOf(goldNum));
            mBtnShareFriends.setText(context.getResources().getString(R.string.see_more_opportunities_to_make_money));
        } else {
            // Every other mode keeps the layout's title and button text and adds one to the stored
            // show count on each construction. The first read defaults to 0, so the first show
            // stores 1, and a stored 4 becomes 5.
            PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_one_show_count", PrefsUtils.getInt(App.getAppContext(), "time_slot_share_style_one_show_count", 0) + 1);
            mTvGoldNum.setText(String.valueOf(goldNum));
        }
    }

    private void bindListeners() {
        mBtnShareFriends.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_friends:
                // The share image is prepared off the main thread; its path comes back through the handler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tap starts its own thread, so two quick taps draw two posters and
                        // send two messages. Whatever thread the callback comes back on, the path
                        // only travels as message 1, and all UI work waits for handleMessage.
                        ShareDialogHelper.getInstance().drawCashPoster(context, R.drawable.share_pic_style2, new ImageSaver.ImageUrlCallback() {
                            @Override
                            public void onImageUrl(String imageUrl) {
                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = imageUrl;
                                messageHandler.sendMessage(message);
                            }
                        });
                    }
                }).start();
                break;
            case R.id.iv_close:
                // This only notifies the owner; removing the card is up to the listener.
                if (dismissListener != null) dismissListener.onDismiss();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 is handled, and its obj is the poster path set in onClick.
        if (msg.what == 1) {
            String s = (String) msg.obj;
            // Share parameters are built with the path in every mode, even mode 2, which does not
            // share.
            ShareHelper.ShareParams shareParams = ShareHelper.newParams().setImagePath(s);
            if (mode == 0) {
                Analytics.trackEvent(context, 20007);
                // Counts button clicks next to the show count that bindData keeps, e.g. 10 shows
                // and 3 clicks stored under the two keys.
                PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_one_btn_click_count", PrefsUtils.getInt(App.getAppContext(), "time_slot_share_style_one_btn_click_count", 0) + 1);
                shareParams.shareTo(App.getAppContext(),WechatMoments.NAME,null);
            } else if (mode ==1){
                Analytics.trackEvent(context, 20007);
                shareParams.shareTo(App.getAppContext(), Wechat.NAME,null);
            } else if (mode ==2) {
                Analytics.trackEvent(context, 20008);
                // MainActivity.onTimeSlotBoxToTaskEvent receives this event and selects tab 2.
                EventBus.getDefault().post(ExposeEvent.create());
                if (dismissListener != null) dismissListener.onDismiss();
            }
        }
        return false;
    }

    /**
     * Implemented by the owner to remove the card; the close icon calls it, and so does mode 2
     * after its share tap.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public void clearMessages() {
        // A null token removes every pending message and callback on messageHandler, including
        // poster results that have not yet been handled.
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
    }

}
