/*
 * Shows prentices on two pager tabs and offers a button to share the user's invite. The first tab
 * lists all prentices and the second lists the lapsed ones, and each is a PrenticeFragment.
 * initData builds the fragments and the pager, then asks the presenter to load. The list comes
 * back through showPrentices, which fills both tabs. After a thank, remind or recall succeeds,
 * refreshTab rebinds one tab. The invite code for the header and the share text is read from
 * preferences under "my_invite_code".
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.entity.PrenticeEntity;
import com.obsalia.xianshi.kl.task.view.CommentTagView;
import com.obsalia.xianshi.kl.util.MarqueePresenter;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.util.List;

/**
 * 徒弟信息
 */
public class PrenticeActivity extends BaseMvpActivity {

    @BindView(R.id.prentice_pager)
    ViewPager prenticePager;
    @BindView(R.id.prentice_sliding_tabs)
    TabLayout prenticeSlidingTabs;
    @BindView(R.id.prentice_share_button)
    Button prenticeShareButton;
    @BindView(R.id.my_invite_code)
    TextView myInviteCode;

    /**
     * Type 0 tab: it gets the full list and is rebound after a thank or remind.
     */
    PrenticeFragment allFragment;
    /**
     * Type 1 tab: it gets only the lapsed entries and is rebound after a recall.
     */
    PrenticeFragment lapsedFragment;
    @BindView(R.id.message_roll_tv)
    TextView rollMessage;
    @BindView(R.id.message_roll_layout)
    FrameLayout rollLayout;
    CommentTagView rollPresenter;

    @Override
    protected BasePresenter createPresenter() {
        // The returned presenter is later cast back to PrenticeActivityPresenter by getPrenticePresenter(),
        // so an override must return that type.
        return newPresenter();
    }

    protected PrenticeActivityPresenter newPresenter() {
        return new PrenticeActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prentice_layout;
    }

    @Override
    protected void initData() {
        setupToolbar();
        // The argument picks the layout and row kind: 0 for all, any other value for lapsed. The
        // pager shows the fragments in this order, matching the prentice_tab titles.
        allFragment = PrenticeFragment.newInstance(0);
        lapsedFragment = PrenticeFragment.newInstance(1);
        String[] tabs = getResources().getStringArray(R.array.prentice_tab);
        PrenticePagerAdapter adapter = new PrenticePagerAdapter(getSupportFragmentManager(), tabs, allFragment, lapsedFragment);
        prenticePager.setAdapter(adapter);
        prenticeSlidingTabs.setupWithViewPager(prenticePager);

        // The result reaches showPrentices through the presenter. If a fragment has no views yet,
        // its updateList keeps the list until they exist.
        getPrenticePresenter().loadPrentices();
        // With no stored code, the placeholder in the string is filled with empty text.
        myInviteCode.setText(String.format(getString(R.string.my_invite_code), PrefsUtils.getString(this, "my_invite_code", "")));

        initMessageRoll();
    }

    private void setupToolbar() {
        setTitleRes(R.string.prentice_relationship);
        setToolbarColor(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.common_333333_color));
    }

    private void initMessageRoll() {
        MarqueePresenter presenter = new MarqueePresenter(rollLayout, rollMessage);
        setMarqueePresenter(presenter);
        rollPresenter = presenter.createItemView(this, this);
        rollPresenter.pushCount();
    }

    @Override
    protected void initListeners() {
        prenticeShareButton.setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        if (v.getId() == R.id.prentice_share_button) {
            shareInvite();
        }
    }

    /**
     * The order matters. allFragment copies resultList first, then filterLapsed removes the
     * non-lapsed entries from that same list in place. Swapping the calls would leave the all tab
     * holding only lapsed entries.
     */
    public void showPrentices(List<PrenticeEntity> resultList) {
        allFragment.updateList(resultList);
        lapsedFragment.updateList(getPrenticePresenter().filterLapsed(resultList));
    }

    /**
     * Type 0 rebinds the all tab and any other value rebinds the lapsed tab. Rebinding makes the
     * adapter reread the stored action times, so a button that was just used turns disabled.
     */
    public void refreshTab(int type) {
        if (type == 0) {
            allFragment.refresh();
            ToastUtil.getInstance().showById(R.string.operation_success);
        } else {
            lapsedFragment.refresh();
            ToastUtil.getInstance().showById(R.string.operation_success);
        }
    }

    public PrenticeActivityPresenter getPrenticePresenter() {
        return (PrenticeActivityPresenter) presenter;
    }

    private void shareInvite() {
        // Here the invite code falls back to "******", unlike the header. It is also appended
        // directly to ShareUrls.apprenticeUrl.
        ShareHelper.ShareParams params = ShareHelper
                .newParams()
                .setText(context.getResources().getString(R.string.task_share_title))
                .setContent(String.format(context.getResources().getString(R.string.task_share_sina_content), PrefsUtils.getString(PrenticeActivity.this, "my_invite_code", "******")))
                .setImageUrl("http://static.example/icon/ic_launcher.png")
                .setUrl(ShareUrls.apprenticeUrl + PrefsUtils.getString(PrenticeActivity.this, "my_invite_code", "******"));
        ShareHelper.shareWithDefaults(context, params, null);
    }
}
