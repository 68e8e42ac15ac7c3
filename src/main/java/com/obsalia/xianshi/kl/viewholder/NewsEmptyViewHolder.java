/*
 * Shows the message of a NewsDetailEmptyBean in the row's tv_empty text view, using the cached
 * lookup and doing nothing when the layout lacks that view.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.NewsDetailEmptyBean;

public class NewsEmptyViewHolder extends BaseViewHolder<NewsDetailEmptyBean> {
    public NewsEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull NewsDetailEmptyBean bean) {
        TextView textView = (TextView) findView(R.id.tv_empty);
        if (textView != null) {
            textView.setText(bean.getMessage());
        }
    }
}
