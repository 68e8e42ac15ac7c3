/*
 * Shows a bottom share sheet. It has a row of caller-defined items built from labels and icons,
 * fixed items for copy link, system share, report and error recovery, and a cancel button. The
 * sheet is built and shown inside the constructor on an inner PopupWindow, and it dims the
 * Activity window to 0.7 alpha until dismissed. Each item click except cancel reports to the
 * ItemSelectListener and then dismisses. The Builder collects options and applies hiding and
 * listeners after the sheet is already shown.
 */
package com.obsalia.xianshi.kl.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

public class ShareActionSheet extends PopupWindow {
    private Context context;
    /**
     * The window that is actually shown and dismissed; all display calls go through this field
     * rather than through this object's own PopupWindow state.
     */
    private PopupWindow popupWindow;
    private ItemSelectListener itemSelectListener;
    private ExtraListener extraListener;

    private View copyLinkView;
    /**
     * When true, the report and error-recovery items are hidden and get no click handler.
     */
    private boolean hideExtraItems;

    /**
     * Creating the sheet also shows it, so context must be an Activity that can host the window.
     */
    public static ShareActionSheet create(Context context, String[] labels, int[] icons,
                                          boolean hideExtraItems) {
        return new ShareActionSheet(context, labels, icons, hideExtraItems);
    }

    /**
     * Context is cast to Activity both for showAtLocation and in setWindowAlpha, so any other kind
     * of Context throws a ClassCastException.
     */
    private ShareActionSheet(Context context, String[] labels, int[] icons, boolean hideExtraItems) {
        this.context = context;
        this.hideExtraItems = hideExtraItems;
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null, false);
        populateItems(view, labels, icons);
        setupCopyLink(view);
        setupSysShare(view);
        setupReport(view);
        setupErrorRecovery(view);
        setupCancel(view);
        // 设置pop视屏
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击空白处消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored to the decor view at the bottom with no offset, and shown before any listener
        // is set. Clicks read itemSelectListener only when they happen, so setting it afterwards
        // still takes effect.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
        // Restores full opacity however the sheet closes, whether by an item, cancel or an outside
        // touch.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void populateItems(View view, String[] labels, int[] icons) {
        LinearLayout galleryLayout = (LinearLayout) view.findViewById(R.id.id_gallery);
        // icons must hold at least labels.length entries, since icons[index] is read for each
        // label.
        for (int i=0;i< labels.length; i++) {
            // A final copy of i for the anonymous listener; the callback receives the item's
            // position in labels, for example 0 for the first.
            final int index = i;
            View itemView2 = LayoutInflater.from(App.getAppContext()).inflate(R.layout.adapter_share,
                    galleryLayout, false);
            itemView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(index);
                    }
                    popupWindow.dismiss();
                }
            });
            ImageView imageView = (ImageView) itemView2.findViewById(R.id.adapter_share_image);
            TextView textView = (TextView) itemView2.findViewById(R.id.adapter_share_text);
            imageView.setImageResource(icons[index]);
            textView.setText(labels[index]);
            galleryLayout.addView(itemView2);
        }
    }

    private void setupCopyLink(View view) {
        copyLinkView = view.findViewById(R.id.copy_link);
        copyLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemSelectListener != null) {
                    // Fixed items pass their view id instead of a position, so a listener can tell
                    // them apart from the caller's item positions.
                    itemSelectListener.onItemSelected(R.id.copy_link);
                }
                popupWindow.dismiss();
            }
        });
        // The copy-link view contains the same image and text ids as a share item, and they are
        // filled here with its own icon and label.
        ImageView imageView = (ImageView) copyLinkView.findViewById(R.id.adapter_share_image);
        TextView textView = (TextView) copyLinkView.findViewById(R.id.adapter_share_text);
        imageView.setImageResource(R.drawable.copy_link);
        textView.setText(R.string.copy_link);
    }

    /**
     * Can run after the sheet is shown; the view simply collapses.
     */
    public void hideCopyLink() {
        copyLinkView.setVisibility(View.GONE);
    }

    private void setupReport(View view) {
        View report = view.findViewById(R.id.report);
        // A hidden item keeps its default content and has no listener.
        if (hideExtraItems) {
            report.setVisibility(View.GONE);
        } else {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(R.id.report);
                    }
                    popupWindow.dismiss();
                }
            });
            ImageView imageView = (ImageView) report.findViewById(R.id.adapter_share_image);
            TextView textView = (TextView) report.findViewById(R.id.adapter_share_text);
            imageView.setImageResource(R.drawable.report);
            textView.setText(R.string.report);
        }
    }

    private void setupErrorRecovery(View view) {
        View report = view.findViewById(R.id.error_recovery);
        if (hideExtraItems) {
            report.setVisibility(View.GONE);
        } else {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(R.id.error_recovery);
                    }
                    popupWindow.dismiss();
                }
            });
            ImageView imageView = (ImageView) report.findViewById(R.id.adapter_share_image);
            TextView textView = (TextView) report.findViewById(R.id.adapter_share_text);
            imageView.setImageResource(R.drawable.error_recovery);
            textView.setText(R.string.error_recovery);
        }
    }

    /**
     * Always shown, unlike the report and error-recovery items.
     */
    private void setupSysShare(View view) {
        View sysShare = view.findViewById(R.id.sys_share);
        sysShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(R.id.sys_share);
                }
                popupWindow.dismiss();
            }
        });
        ImageView imageView = (ImageView) sysShare.findViewById(R.id.adapter_share_image);
        TextView textView = (TextView) sysShare.findViewById(R.id.adapter_share_text);
        imageView.setImageResource(R.drawable.sys_share);
        textView.setText(R.string.sys_share);
    }

    private void setupCancel(View view) {
        Button cancelBtn = (Button) view.findViewById(R.id.pop_cancel);
        // 取消按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                popupWindow.dismiss();
            }
        });
    }

    private void setWindowAlpha(float alpha) {
        // Changes the host Activity window's attributes, so the whole screen behind the sheet is
        // dimmed: 0.7 while open and 1 after.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public static Builder builder() {
        return new Builder();
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    public interface ExtraListener {
    }

    /**
     * Collects options for show, and each setter returns the builder for chaining. labels and
     * icons have no defaults, so both must be set before show.
     */
    public static class Builder {
        String[] labels;
        int[] icons;
        ItemSelectListener itemSelectListener;
        ExtraListener extraListener;
        boolean hideExtraItems;
        boolean hideCopyLink;

        public Builder() {

        }

        public Builder setLabels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Builder setIcons(int[] icons) {
            this.icons = icons;
            return this;
        }

        public Builder setItemSelectListener(ItemSelectListener itemSelectListener) {
            this.itemSelectListener = itemSelectListener;
            return this;
        }

        public Builder setExtraListener(ExtraListener extraListener) {
            this.extraListener = extraListener;
            return this;
        }

        public Builder setHideExtraItems(boolean hideExtraItems) {
            this.hideExtraItems = hideExtraItems;
            return this;
        }

        public Builder setHideCopyLink(boolean hideCopyLink) {
            this.hideCopyLink = hideCopyLink;
            return this;
        }

        /**
         * Builds and shows the sheet in one step, then hides copy link and attaches the listeners.
         * The sheet is not returned, so callers cannot dismiss it from outside.
         */
        public void show(Context context) {
            ShareActionSheet shareActionSheet = ShareActionSheet.create(context, labels, icons, hideExtraItems);
            if (hideCopyLink) {
                shareActionSheet.hideCopyLink();
            }
            shareActionSheet.setItemSelectListener(itemSelectListener);
            shareActionSheet.setExtraListener(extraListener);
        }
    }

    /**
     * Takes effect for later clicks even after the sheet is already shown.
     */
    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setExtraListener(ExtraListener extraListener) {
        this.extraListener = extraListener;
    }

}
