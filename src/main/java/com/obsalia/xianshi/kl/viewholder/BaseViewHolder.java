/*
 * Base row holder for a RecyclerView: subclasses fill their views in bind, look children up
 * through a per-holder id cache, and can report row taps to an ItemClickListener.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private View itemRoot;
    private SparseArray<View> viewCache;

    /**
     * Package-private, so only holders in this package can extend it; AutoUtils.auto runs on the
     * item view before anything else.
     */
    BaseViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        this.itemRoot = itemView;
        this.viewCache = new SparseArray<>();
    }

    public abstract void bind(@NonNull T t);

    View findView(int resId) {
        // SparseArray returns null both for unknown ids and for stored nulls, so an id missing
        // from the layout is searched again on each call.
        View target = viewCache.get(resId);
        if (target == null) {
            target = itemRoot.findViewById(resId);
            viewCache.put(resId, target);
        }
        return target;
    }


    @CallSuper
    public void setItemClickListener(final ItemClickListener listener) {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(BaseViewHolder.this, v);
            }
        });
    }


    public interface ItemClickListener {
        /**
         * Receives the holder and the view that was tapped.
         */
        void onItemClick(BaseViewHolder vh, View view);
    }

}
