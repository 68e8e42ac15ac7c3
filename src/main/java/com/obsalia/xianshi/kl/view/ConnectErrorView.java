/*
 * An overlay that switches between a loading spinner and an error panel with a refresh button.
 * showLoading and showError make the overlay visible and swap which of the two children is shown,
 * and showError shows the error text only when NetworkUtils reports no connection. A click
 * listener set on this view is attached to the refresh button instead. When setShowLoading(true)
 * was called, the spinner appears right after that listener runs. Hiding the overlay with GONE or
 * detaching it also stops the spinner.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.zhy.autolayout.AutoFrameLayout;

public class ConnectErrorView extends AutoFrameLayout {

    private TextView mErrorText;
    private TextView mRefreshButton;
    private LinearLayout mErrorContainer;
    private ContentLoadingProgressBar mLoadingView;

    /**
     * Off by default, so refresh clicks only run the listener until setShowLoading(true) is
     * called.
     */
    private boolean mShowLoading = false;

    public ConnectErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ConnectErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConnectErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ConnectErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.connect_error_view, this, true);
        mRefreshButton = findViewById(R.id.error_refresh_btn);
        mErrorText = findViewById(R.id.tv_error);
        mErrorContainer = findViewById(R.id.error_container);
        mLoadingView = findViewById(R.id.error_loading_view);
        mLoadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.color_skip_bg), PorterDuff.Mode.MULTIPLY);

    }

    public void setShowLoading(boolean show) {
        mShowLoading = show;
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        // The listener goes to the refresh button, not to this view, so taps elsewhere on the
        // overlay do nothing; a null listener still installs the wrapper, so the loading switch
        // keeps working.
        mRefreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Read at click time, so changing setShowLoading later also affects listeners
                // installed earlier.
                if (mShowLoading) {
                    showLoading();
                }
            }
        });
    }

    public void showLoading() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        mLoadingView.show();
        // ContentLoadingProgressBar's show can postpone the change; this explicit setVisibility
        // makes the spinner visible at once.
        mLoadingView.setVisibility(VISIBLE);
        mErrorContainer.setVisibility(GONE);

    }

    public void hideLoading() {
        mLoadingView.hide();
        mLoadingView.setVisibility(GONE);
        mErrorContainer.setVisibility(VISIBLE);
    }

    public void showError() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        hideLoading();

        if (NetworkUtils.isNetworkConnected(getContext())) {
            // With a connection the panel shows without the error text; the text appears only when
            // there is no connection.
            mErrorText.setVisibility(GONE);
        } else {
            mErrorText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops the spinner; INVISIBLE leaves its state untouched.
        if (visibility == GONE) {
            mLoadingView.hide();
            mLoadingView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the spinner on detach whatever its state; the error container is left as it is.
        mLoadingView.hide();
        mLoadingView.setVisibility(GONE);
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
