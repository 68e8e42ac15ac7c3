// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView): a date/time picker.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheels for year, month, day, hours, minutes and seconds (those enabled by the type). Year, month
 * and day stay inside the range; the time wheels always offer the whole day.
 */
public class TimePickerView extends BasePickerView implements WheelView.OnItemSelectedListener {

    private final int startYear, startMonth, startDay, endYear, endMonth, endDay;
    private int monthFrom, dayFrom;

    public TimePickerView(PickerOptions options) {
        super(options, 6);
        Calendar start = options.startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1);
        }
        Calendar end = options.endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31);
        }
        startYear = start.get(Calendar.YEAR);
        startMonth = start.get(Calendar.MONTH) + 1;
        startDay = start.get(Calendar.DAY_OF_MONTH);
        endYear = end.get(Calendar.YEAR);
        endMonth = end.get(Calendar.MONTH) + 1;
        endDay = end.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < wheels.size(); i++) {
            WheelView wheel = wheels.get(i);
            wheel.setVisibility(i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            // A null label draws nothing here; the library's TimePickerView then shows its own
            // default unit strings instead.
            wheel.setLabel(i < options.labels.length ? options.labels[i] : null);
            wheel.isCenterLabel(options.centerLabel);
            wheel.setOnItemSelectedListener(this);
        }
        wheels.get(0).setItems(numbers(startYear, endYear));
        wheels.get(3).setItems(numbers(0, 23));
        wheels.get(4).setItems(numbers(0, 59));
        wheels.get(5).setItems(numbers(0, 59));

        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        update(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        wheels.get(3).setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels.get(4).setCurrentItem(date.get(Calendar.MINUTE));
        wheels.get(5).setCurrentItem(date.get(Calendar.SECOND));
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Refills the month and day wheels for the given date, kept inside the range. */
    private void update(int year, int month, int day) {
        year = clamp(year, startYear, endYear);
        int monthTo = year == endYear ? endMonth : 12;
        monthFrom = year == startYear ? startMonth : 1;
        month = clamp(month, monthFrom, monthTo);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int dayTo = year == endYear && month == endMonth ? endDay : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayFrom = year == startYear && month == startMonth ? startDay : 1;
        day = clamp(day, dayFrom, dayTo);

        wheels.get(0).setCurrentItem(year - startYear);
        wheels.get(1).setItems(numbers(monthFrom, monthTo));
        wheels.get(1).setCurrentItem(month - monthFrom);
        wheels.get(2).setItems(numbers(dayFrom, dayTo));
        wheels.get(2).setCurrentItem(day - dayFrom);
    }

    @Override
    public void onItemSelected(int index) {
        update(startYear + wheels.get(0).getCurrentItem(), monthFrom + wheels.get(1).getCurrentItem(),
                dayFrom + wheels.get(2).getCurrentItem());
    }

    @Override
    protected void returnData(View clickView) {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels.get(0).getCurrentItem(), monthFrom + wheels.get(1).getCurrentItem() - 1,
                dayFrom + wheels.get(2).getCurrentItem(), wheels.get(3).getCurrentItem(),
                wheels.get(4).getCurrentItem(), wheels.get(5).getCurrentItem());
        options.timeSelectListener.onTimeSelect(c.getTime(), clickView);
    }
}
