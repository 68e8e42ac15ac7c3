/*
 * Shows a permission explanation with Cancel and Settings buttons for a permission named by the
 * caller. The constructor stores its arguments, then inflates and binds the layout, fills in the
 * explanation text and wires both buttons to this view, in that order, since the last two steps
 * need the bound views. Cancel calls the listener's onShareFinished when a listener is given;
 * Settings opens the system settings page for the app's package through PermissionPageUtils.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.permissions.PermissionPageUtils;
import com.obsalia.xianshi.kl.R;
import com.zhy.autolayout.utils.AutoUtils;

public class SettingPermissionView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_setting)
    Button mBtnSetting;

    private OnCancelListener listener;
    /**
     * Kept for opening the settings page from onClick.
     */
    private Context context;
    private String permissionName;

    public SettingPermissionView(@NonNull Context context, OnCancelListener listener, String permissionName) {
        super(context);
        this.context = context;
        this.permissionName = permissionName;
        this.listener = listener;
        inflateLayout();
        bindText();
        bindClicks();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own size from the parent's specs before measuring the children, so
        // getMeasuredWidth below returns that width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, measuredWidth);
        super.onMeasure(widthMeasureSpec, childHeightMeasureSpec);
    }

    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.setting_permission_layout, this);
        ButterKnife.bind(this, view);
        AutoUtils.auto(view);
    }

    private void bindText() {
        // Inserts permissionName into the permission_explain format string.
        mTvContent.setText(String.format(getResources().getString(R.string.permission_explain),permissionName));
    }

    private void bindClicks() {
        mBtnCancel.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onShareFinished();
                }
                break;
            case R.id.btn_setting:
                // R.class's package is com.obsalia.xianshi.kl, which is the package name passed to
                // the settings page.
                PermissionPageUtils.openSettings(context,R.class.getPackage().getName());
                break;
            default:
                break;
        }
    }

    public interface OnCancelListener {
        void onShareFinished();
    }

}
