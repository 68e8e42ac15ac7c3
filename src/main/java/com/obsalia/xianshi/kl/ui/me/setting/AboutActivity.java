/*
 * Shows the app's installed version name in the about text and opens the agreement link in
 * WebViewActivity when its row is tapped. initListeners relies on initData having already found
 * that row.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.config.ShareUrls;

/**
 * About page: app name and installed version, and the user agreement page.
 */
public class AboutActivity extends BaseMvpActivity {

    private View protocolView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the page makes no requests of its own.
        return null;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.about_title);
        protocolView = findViewById(R.id.about_protocol);
        // Stays empty if the package lookup fails, so the version line is still formatted, just
        // without a number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }

    @Override
    protected void initListeners() {
        protocolView.setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        if (v.getId() == R.id.about_protocol) {
            Bundle bundle = new Bundle();
            // Same web_url key that TaskFragment passes to WebViewActivity for its pages.
            bundle.putString("web_url", ShareUrls.protocolUrl);
            navigateTo(WebViewActivity.class, bundle);
        }
    }
}
