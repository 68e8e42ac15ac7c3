/*
 * Offers three font size options and checks the one saved in the prefs. Each option is labeled
 * from the font_size_value array and drawn at the matching FontSizeMap.titleSizes entry. A change
 * writes the option's index and posts it on the EventBus, so the stored value is always the
 * option's position in OPTION_IDS.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.event.SettingChangeEvent;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the news font size index 0..2 (small, medium, large), stored under
 * key_setting_font_size and announced with a FONT_SIZE_CHANGE event.
 */
public class FontSizeActivity extends BaseMvpActivity {

    /**
     * Position here is the stored value, 0 small to 2 large; reordering these ids would change
     * what already saved indexes mean.
     */
    private static final int[] OPTION_IDS = {R.id.font_size_small, R.id.font_size_medium, R.id.font_size_large};

    private RadioGroup optionGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_size_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.font_size_title);
        optionGroup = findViewById(R.id.font_size_group);
        // Needs at least three entries, one per option id, or names[i] fails.
        String[] names = getResources().getStringArray(R.array.font_size_value);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            RadioButton option = findViewById(OPTION_IDS[i]);
            option.setText(names[i]);
            // Each option is drawn at the title size it gives the news list.
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizeMap.titleSizes.get(i));
        }
        // Defaults to 1, medium, when nothing is saved; a saved value must lie in 0..2 to index
        // OPTION_IDS.
        int index = PrefsUtils.getInt(this, "key_setting_font_size", 1);
        optionGroup.check(OPTION_IDS[index]);
    }

    @Override
    protected void initListeners() {
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matches the id against each option; a checkedId of -1 from a cleared group
                // matches none, so nothing is saved or sent.
                for (int i = 0; i < OPTION_IDS.length; i++) {
                    if (OPTION_IDS[i] == checkedId) {
                        PrefsUtils.putInt(FontSizeActivity.this, "key_setting_font_size", i);
                        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeEvent.SettingType.FONT_SIZE_CHANGE, i));
                    }
                }
            }
        });
    }

    @Override
    protected void handleViewClick(View v) {
    }
}
