/*
 * Builds a full-size FrameLayout that holds an inflated content layout with a CustomToolBar
 * layered over it. The constructor order matters: the frame must exist before anything is added to
 * it, and the toolbar is added last so it draws above the content. The content gets a top margin
 * equal to the theme's actionBarSize unless windowActionBarOverlay is true, in which case it runs
 * under the toolbar. Callers reach the frame and the toolbar through the getters.
 */
package com.obsalia.xianshi.kl.base.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obsalia.xianshi.kl.R;

/**
 * Toolbar 的容器
 */
public class ToolBarContainer {
    private Context context;
    private LayoutInflater inflater;

    /**
     * inflateContent reads these by index, 0 as the overlay flag and 1 as the height, so
     * reordering them swaps what each read returns.
     */
    private static int[] styleAttrs = {
        R.attr.windowActionBarOverlay,
        R.attr.actionBarSize
    };

    private FrameLayout contentFrame;
    private CustomToolBar toolBar;

    public ToolBarContainer(Context context, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initContentFrame();
        inflateContent(layoutRes);
        addToolBar();
    }

    private void initContentFrame() {
        contentFrame = new FrameLayout(context);
        // Lets the frame take padding for the system bars; clipToPadding keeps children from
        // drawing into that padding.
        contentFrame.setFitsSystemWindows(true);
        contentFrame.setClipToPadding(true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(params);
    }

    @SuppressLint({"ResourceType", "PrivateResource"})
    private void inflateContent(int layoutRes) {
        View content = inflater.inflate(layoutRes, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray styles = context.getTheme().obtainStyledAttributes(styleAttrs);
        boolean isOverlay = styles.getBoolean(0, false);
        // When the theme has no actionBarSize, the material default height dimen is used;
        // getDimension returns a float, which the cast truncates to whole pixels.
        int actionBarSize = (int) styles.getDimension(1, (int) context.getResources()
            .getDimension(R.dimen.abc_action_bar_default_height_material));
        styles.recycle();
        // For example, with overlay off and an actionBarSize of 168px, the content starts 168px
        // down, just below the toolbar; with overlay on it starts at 0.
        params.topMargin = !isOverlay ? actionBarSize : 0;
        contentFrame.addView(content, params);
    }

    private void addToolBar() {
        // The cast requires the root of R.layout.toolbar to be a CustomToolBar, otherwise a
        // ClassCastException is thrown here; it is inflated without a parent, so its layout params
        // come from below.
        toolBar = (CustomToolBar) inflater.inflate(R.layout.toolbar, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        contentFrame.addView(toolBar, params);
    }

    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    public CustomToolBar getToolBar() {
        return toolBar;
    }
}
