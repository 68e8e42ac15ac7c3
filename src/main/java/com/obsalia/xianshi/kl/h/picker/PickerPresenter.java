/*
 * Shows bottom pickers for a date, a province/city/area triple, and single option lists (types 1
 * to 4), and reports each choice to a PickerCallback as a string. The area picker needs three
 * index-aligned lists that loadProvinces builds from a bundled JSON asset. After filling them it
 * sends message 1 through messageSender, and handleMessage turns that into the loaded flag that
 * showAreaPicker checks before loading again. pickerView holds the most recently built options
 * picker, which the custom submit and cancel buttons act on. release drops any messages still
 * queued on messageSender.
 */
package com.obsalia.xianshi.kl.h.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.utils.NavigationBarUtils;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.InfoTypeEntity;
import com.obsalia.xianshi.kl.entity.ProvinceEntity;
import com.obsalia.xianshi.kl.util.AssetReader;
import com.obsalia.xianshi.kl.util.TimeoutTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class PickerPresenter implements Handler.Callback {

    /**
     * May be null; every listener checks it before calling, so a selection made without a callback
     * is dropped.
     */
    private PickerCallback callback;

    private Context context;
    /**
     * Reassigned by each showAreaPicker and showOptionsPicker call; the button listeners read this
     * field at click time, so they act on whichever picker it holds then.
     */
    private OptionsPickerView pickerView;

    /**
     * Index-aligned lists: for province i, cityNames.get(i) holds its city names and
     * areaNames.get(i).get(j) holds the area names of its city j, matching the three wheel
     * positions the area picker reports.
     */
    private ArrayList<ProvinceEntity> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

    private TimeoutTimer messageSender;
    /**
     * Set only by handleMessage on message 1. It keeps showAreaPicker from building the lists
     * twice, since loadProvinces appends to cityNames and areaNames without clearing them.
     */
    private boolean loaded = false;

    public PickerPresenter(Context context, PickerCallback callback) {
        this.context = context;
        this.callback = callback;
        messageSender = new TimeoutTimer(this);
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean handleMessage(Message message) {
        // Only what 1 (lists built) matters; what 2, sent when parsing fails, changes nothing
        // here.
        if (message.what == 1) {
            loaded = true;
        }
        // Returning false lets the Handler also run its own handleMessage, as Handler.Callback
        // defines.
        return false;
    }

    public void loadProvinces() {
        // Parse data of provinces , cities and areas
        String json = new AssetReader().readAsset(context, "province.json");
        // On a parse error this holds whatever was parsed before the failure, possibly nothing,
        // and loading still finishes and sends message 1.
        ArrayList<ProvinceEntity> jsonBeans = parseProvinces(json);
        provinces = jsonBeans;


        for (int i = 0; i < jsonBeans.size(); i++) {
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            for (int j = 0; j < jsonBeans.get(i).getCityList().size(); j++) {
                cities.add(jsonBeans.get(i).getCityList().get(j).getName());

                ArrayList<String> areas_Name = new ArrayList<>();

                // A city with a null or empty area list gets one empty-string area, so the third
                // wheel always has an entry to select. The trailing space this leaves in the
                // picked text is removed by trim in showAreaPicker.
                if (jsonBeans.get(i).getCityList().get(j).getArea() == null || jsonBeans.get(i).getCityList().get(j).getArea().size() == 0) {
                    areas_Name.add("");
                } else {
                    areas_Name.addAll(jsonBeans.get(i).getCityList().get(j).getArea());
                }
                areas.add(areas_Name);
            }
            cityNames.add(cities);
            areaNames.add(areas);

        }
        // Sent only after all three lists are complete.
        messageSender.sendEmptyMessage(1);
    }

    private ArrayList<ProvinceEntity> parseProvinces(String jsonData) {
        ArrayList<ProvinceEntity> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into a JSON string and mapped onto
                // ProvinceEntity by Gson; an element that is not an object makes optJSONObject
                // return null, which throws and lands in the catch.
                ProvinceEntity entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceEntity.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Signals failure as message 2, yet the partial list collected so far is still
            // returned.
            messageSender.sendEmptyMessage(2);
        }
        return detail;
    }

    public void release() {
        if (messageSender != null) {
            // A null token removes every pending callback and message queued on messageSender.
            messageSender.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("LongLogTag")
    public void showTimePicker() {

        Calendar date = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the 2 here is the third month; the time-of-day fields
        // keep their current values.
        startDate.set(1900, 2, 14);

        Calendar endDate = Calendar.getInstance();
        // The range ends at today, so no later day can be chosen, and setDate opens the picker on
        // today.
        endDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// choose time callback
                if (callback != null) {
                    // The date goes back as a four-digit year, two-digit month and two-digit day
                    // joined by dashes, from formatDate.
                    callback.onDateSelected(formatDate(date));
                }
            }
        });


        // The type array shows the year, month and day wheels and hides hour, minute and second.
        // Empty labels leave the wheels without unit text.
        pvTime.setDate(date).setRangDate(startDate, endDate)

                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .setTextColorOut(context.getResources().getColor(R.color.common_999999_color))
                .setTextColorCenter(context.getResources().getColor(R.color.common_orange_color))
                .build().show();
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The province/city/area picker, from the lists that loadProvinces builds on first use. The
     * choice is reported as type 5, the three names joined by spaces.
     */
    public void showAreaPicker() {
        // The first call builds the lists synchronously on the calling thread; later calls reuse
        // them.
        if (!loaded) {
            loadProvinces();
        }
        pickerView = styled(new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The wheel positions index the aligned lists. For a city with the empty
                // placeholder area the text ends in a space, so "A B " becomes "A B" after trim.
                String tx = provinces.get(options1).getPickerViewText() + " " + cityNames.get(options1).get(options2)
                        + " " + areaNames.get(options1).get(options2).get(options3);
                if (callback != null) {
                    callback.onOptionSelected(5, tx.trim());
                }
            }
        }));
        pickerView.setPicker(provinces, cityNames, areaNames);
        pickerView.show();
    }

    /** Builds an options picker with the look that the pickers of this screen share. */
    private OptionsPickerView styled(com.bigkoo.pickerview.builder.OptionsPickerBuilder builder) {
        return builder
                .setDividerColor(0xFF000000)
                .setTextColorOut(context.getResources().getColor(R.color.common_999999_color))
                .setTextColorCenter(context.getResources().getColor(R.color.common_orange_color))
                .setTitleColor(0xFF000000)
                .setContentTextSize(20)
                .build();
    }

    public void showOptionsPicker(final int type) {

        // Uses the shared look from styled but with a custom layout, whose buttons are wired by
        // hand in customLayout.
        pickerView = styled(new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = getOptionItems(type).get(options1).getPickerViewText();
                if (callback != null) {
                    callback.onOptionSelected(type, tx);
                }
            }
        }).setLayoutRes(R.layout.pickerview_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout llContainer = (LinearLayout) v.findViewById(R.id.view_group);
                // Bottom padding equal to the navigation bar height keeps the buttons above the
                // system navigation bar.
                llContainer.setPadding(0, 0, 0, NavigationBarUtils.getNavigationBarHeight(context));
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                final WheelView wvOption1 = (WheelView) v.findViewById(R.id.options1);
                // The type 1 list shows seven rows at once.
                if (1 == type) {
                    wvOption1.setItemsVisible(7);
                }


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current selection to onOptionsSelect above before
                        // the dialog closes.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                //关闭
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes; no choice is reported.
                        pickerView.dismiss();
                    }
                });

            }
        }));
        // A type other than 1 to 4 gives an empty list, so the picker shows no items.
        pickerView.setPicker(getOptionItems(type));
        pickerView.show();


    }

    /**
     * Maps types 1 to 4 onto string-array resources and wraps each string in an InfoTypeEntity;
     * any other type yields an empty list.
     */
    public ArrayList<InfoTypeEntity> getOptionItems(int type) {

        ArrayList<InfoTypeEntity> items = new ArrayList<>();
        items.clear();
        String[] array = null;
        switch (type) {
            case 1:
                array = context.getResources().getStringArray(R.array.sex);
                break;
            case 2:
                array = context.getResources().getStringArray(R.array.constellation);
                break;
            case 3:
                array = context.getResources().getStringArray(R.array.animal);
                break;
            case 4:
                array = context.getResources().getStringArray(R.array.education);
                break;
        }
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                InfoTypeEntity entity = new InfoTypeEntity(array[i]);
                items.add(entity);
            }
        }
        return items;
    }


    /**
     * type is 1 to 4 for the list pickers and 5 for the area picker.
     */
    public interface PickerCallback {

        void onOptionSelected(int type, String option);

        void onDateSelected(String date);
    }
}
