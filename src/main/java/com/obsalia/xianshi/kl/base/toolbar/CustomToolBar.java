/*
 * Extends the support Toolbar with a title TextView of its own, added centred horizontally, plus
 * optional right-side items: a menu icon, an inflated layout, or a text item. The constructor adds
 * the centred title first and then reads show_center from the XML attributes. While showCenter is
 * true, setTitle, setTitleTextColor and setTitleTextSize go to the centred view; otherwise the
 * first two fall back to the platform title and the size call does nothing. setOnMenuClickListener
 * only reaches icon and text views made by earlier setMenuIcon or addMenuText calls, so it has to
 * be called after them.
 */
package com.obsalia.xianshi.kl.base.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.util.DensityUtil;

public class CustomToolBar extends Toolbar {
    private TextView titleView;
    /**
     * Starts true, is overwritten by readAttributes in the constructor, and is only consulted when
     * a title setter runs, so changing it does not move text already shown.
     */
    private boolean showCenter = true;
    private ImageView menuIconView;
    private TextView menuTextView;

    public CustomToolBar(Context context) {
        this(context,null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context,attrs,R.attr.toolbarStyle);
    }

    /**
     * initTitleView runs before readAttributes, so the centred TextView is always added, even when
     * show_center is false and it stays empty.
     */
    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initTitleView(context);
        readAttributes(context,attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (showCenter) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        if (showCenter) {
            titleView.setTextColor(color);
        } else {
            super.setTitleTextColor(color);
        }
    }

    /**
     * The single-argument TextView.setTextSize treats the value as sp, so 18 here matches the
     * default set in initTitleView.
     */
    public void setTitleTextSize(int size){
        if (showCenter){
            titleView.setTextSize(size);
        }
    }

    /**
     * Each call creates and adds a new ImageView and repoints menuIconView at it, while earlier
     * icons stay in the toolbar. A 30dp square minus 7dp padding on each side leaves 16dp for the
     * image, placed 10dp from the right edge.
     */
    public void setMenuIcon(@DrawableRes int resId) {
        menuIconView = new ImageView(getContext());
        menuIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        menuIconView.setImageResource(resId);
        int padding = DensityUtil.dpToPxDefault(7);
        menuIconView.setPadding(padding, padding, padding, padding);
        int size = DensityUtil.dpToPxDefault(30);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = DensityUtil.dpToPxDefault(10);
        addView(menuIconView, params);
    }

    /**
     * The inflated view is not kept in a field, so setOnMenuClickListener never reaches it; it can
     * only be found again through the tag set below.
     */
    public void setMenuRightView(@LayoutRes int resId) {
        View view = LayoutInflater.from(getContext()).inflate(resId, null, false);
        view.setTag("read_award_menu_tag");
        view.setVisibility(View.VISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPxDefault(30));
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = DensityUtil.dpToPxDefault(10);
        addView(view, params);
    }

    /**
     * color is a color resource id resolved through getResources(), not an ARGB value. The
     * gravity-only LayoutParams constructor gives a wrap-content size aligned right.
     */
    public void addMenuText(String title, int color){
        menuTextView = new TextView(getContext());
        menuTextView.setText(title);
        menuTextView.setTextColor(getResources().getColor(color));
        LayoutParams params = new LayoutParams(Gravity.RIGHT);
        params.rightMargin = DensityUtil.dpToPxDefault(10);
        addView(menuTextView, params);
    }

    /**
     * Null checks let this run before either menu view exists; in that case the listener is simply
     * dropped, not stored for later.
     */
    public void setOnMenuClickListener(OnClickListener l) {
        if (menuIconView != null) menuIconView.setOnClickListener(l);
        if (menuTextView != null) menuTextView.setOnClickListener(l);
    }

    /**
     * The default is 18sp black text; CENTER_HORIZONTAL in Toolbar.LayoutParams centres it across
     * the bar rather than after the navigation icon.
     */
    private void initTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.black));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, params);
    }

    private void readAttributes(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
        // The centred title is the default when the attribute is absent.
        showCenter = typedArray.getBoolean(R.styleable.CustomToolBar_show_center, true);
        typedArray.recycle();
    }

    /**
     * Only routes later title calls; the current text stays on whichever view already holds it.
     */
    public void setShowCenter(boolean enabled) {
        showCenter = enabled;
    }
}
