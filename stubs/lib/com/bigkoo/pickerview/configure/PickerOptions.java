// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView): settings collected by the builders.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public CustomListener customListener;
    public int layoutRes;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = new String[6];
    /**
     * True by default here; the library's PickerOptions defaults to false, which draws the label
     * after every row.
     */
    public boolean centerLabel = true;

    public int dividerColor = 0xFFd5d5d5;
    public int textColorOut = 0xFFa8a8a8;
    public int textColorCenter = 0xFF2a2a2a;
    public int titleColor = Color.BLACK;
    /** In sp. */
    public int textSizeContent = 18;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
