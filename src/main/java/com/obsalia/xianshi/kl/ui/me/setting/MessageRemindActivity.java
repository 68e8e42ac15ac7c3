/*
 * Shows a switch loaded from the saved notification preference. On each toggle it saves the new
 * state and posts the matching on or off label on the EventBus.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.event.SettingChangeEvent;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns push notifications on or off (key_setting_message_remind_switch, read by
 * UPushNotificationService); the settings row gets the new label through NOTICE_STATUS_CHANGE.
 */
public class MessageRemindActivity extends BaseMvpActivity {

    private SwitchCompat remindSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_remind_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.message_remind_title);
        remindSwitch = findViewById(R.id.message_remind_switch);
        // Defaults to true, so notifications count as on until the user turns them off.
        remindSwitch.setChecked(PrefsUtils.getBoolean(this, "key_setting_message_remind_switch", true));
    }

    @Override
    protected void initListeners() {
        // The switch is set from the prefs in initData; a listener attached after that does not
        // rewrite or re-announce the stored value.
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved before the event is posted, so a receiver that rereads the pref already
                // sees the new state.
                PrefsUtils.putBoolean(MessageRemindActivity.this, "key_setting_message_remind_switch", isChecked);
                // Same labels and order as SettingActivity: entry 0 on, entry 1 off.
                String[] labels = getResources().getStringArray(R.array.msg_reminding_value);
                // Turning the switch off sends labels[1]; the label, not the boolean, is what the
                // event carries.
                EventBus.getDefault().post(new SettingChangeEvent(SettingChangeEvent.SettingType.NOTICE_STATUS_CHANGE,
                        labels[isChecked ? 0 : 1]));
            }
        });
    }

    @Override
    protected void handleViewClick(View v) {
    }
}
