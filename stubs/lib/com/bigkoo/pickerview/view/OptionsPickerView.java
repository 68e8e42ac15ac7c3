// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView): an options picker of one
// list, or of three linked lists.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one list on the first wheel, or linked lists on the first three: the second wheel lists
 * the children of the first wheel's item, the third those of the second's. Unused wheels are hidden.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options, 3);
    }

    public void setPicker(List<T> items) {
        setPicker(items, null, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items2 = items2;
        this.items3 = items3;
        int shown = items2 == null ? 1 : items3 == null ? 2 : 3;
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setVisibility(i < shown ? View.VISIBLE : View.GONE);
        }
        if (wheels.size() < shown) {
            return;
        }
        fill(0, items1);
        if (shown > 1) {
            wheels.get(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillChildren(index);
                }
            });
            fillChildren(0);
        }
        if (shown > 2) {
            wheels.get(1).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fill(2, OptionsPickerView.this.items3.get(wheels.get(0).getCurrentItem()).get(index));
                }
            });
        }
    }

    /** Fills the second wheel (and the third from its first row) for the first wheel's item. */
    private void fillChildren(int index) {
        fill(1, items2.get(index));
        if (items3 != null) {
            fill(2, items3.get(index).get(0));
        }
    }

    private void fill(int wheel, List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheels.get(wheel).setItems(texts);
        wheels.get(wheel).setCurrentItem(0);
    }

    /** Reports the current selection to the OnOptionsSelectListener. */
    public void returnData() {
        returnData(null);
    }

    @Override
    protected void returnData(View clickView) {
        if (options.optionsSelectListener != null && !wheels.isEmpty()) {
            int second = items2 == null ? 0 : wheels.get(1).getCurrentItem();
            int third = items3 == null ? 0 : wheels.get(2).getCurrentItem();
            options.optionsSelectListener.onOptionsSelect(wheels.get(0).getCurrentItem(), second, third, clickView);
        }
    }
}
