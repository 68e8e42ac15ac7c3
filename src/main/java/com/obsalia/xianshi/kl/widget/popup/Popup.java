/*
 * A PopupWindow that can only be made through its nested Builder, which gathers settings in
 * PopupHelper.Params and applies them to a new popup's helper. After applying, build hands the
 * inflated content view to the item listener so callers can wire up its children, then measures
 * it. getWidth and getHeight report the content view's measured size, not the window's set size.
 * Dismissing resets the host window's alpha to 1.
 */
package com.obsalia.xianshi.kl.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.obsalia.xianshi.kl.util.DensityUtil;

public class Popup extends PopupWindow {

    /**
     * Holds the content view and controls the host window alpha; created with the popup and used
     * by Builder.build.
     */
    final PopupHelper helper;

    @Override
    public int getWidth() {
        return helper.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return helper.contentView.getMeasuredHeight();
    }

    private Popup(Context context) {
        super();
        helper = new PopupHelper(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        helper.setWindowAlpha(1f);
    }

    public static class Builder {
        private final PopupHelper.Params params;
        private OnItemClickListener listener;

        /**
         * Package-private, so only code in this package can start a build.
         */
        Builder(Context context) {
            params = new PopupHelper.Params(context);
        }

        public Builder setLayoutRes(int layoutRes) {
            // Clears any custom view so that apply uses the layout resource.
            params.customView = null;
            params.layoutId = layoutRes;
            return this;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setDimAmount(float amount) {
            // The amount becomes the host window's alpha in apply; for example, 0.7 leaves it 70%
            // opaque until dismiss resets it to 1.
            params.dimBackground = true;
            params.dimAmount = amount;
            return this;
        }

        public Builder setAnimationStyle(int anim) {
            params.useAnimation = true;
            params.animStyle = anim;
            return this;
        }

        public Popup build() {
            final Popup popup = new Popup(params.context);
            params.apply(popup.helper);
            // Only layout-resource content gets the callback, with that resource id; without a
            // layout id, apply has already thrown.
            if (listener != null && params.layoutId != 0) {
                listener.onItemClick(popup.helper.contentView, params.layoutId);
            }

            DensityUtil.measureUnspecified(popup.helper.contentView);
            return popup;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int layoutResId);
    }

}
