/*
 * Shows the message of an EmptyBean in the row's tv_empty text view, found through the cached
 * lookup and skipped when the layout has no such view.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.EmptyBean;

public class EmptyViewHolder extends BaseViewHolder<EmptyBean> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull EmptyBean bean) {
        TextView textView = (TextView) findView(R.id.tv_empty);
        if (textView != null) {
            textView.setText(bean.getMessage());
        }
    }
}
