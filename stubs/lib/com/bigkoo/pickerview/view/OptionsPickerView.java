// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView): a one-list options picker.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/** Shows one list on the first wheel; any further wheels of the layout are hidden. */
public class OptionsPickerView<T> extends BasePickerView {

    public OptionsPickerView(PickerOptions options) {
        super(options, 1);
    }

    public void setPicker(List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
        if (!wheels.isEmpty()) {
            wheels.get(0).setItems(texts);
            wheels.get(0).setCurrentItem(0);
        }
    }

    /** Reports the current selection to the OnOptionsSelectListener. */
    public void returnData() {
        returnData(null);
    }

    @Override
    protected void returnData(View clickView) {
        if (options.optionsSelectListener != null && !wheels.isEmpty()) {
            options.optionsSelectListener.onOptionsSelect(wheels.get(0).getCurrentItem(), 0, 0, clickView);
        }
    }
}
