// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView): callback for a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called once with the view the custom layout was inflated into. */
    void customLayout(View v);
}
