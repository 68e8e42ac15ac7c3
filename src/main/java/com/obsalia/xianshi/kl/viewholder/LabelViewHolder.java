/*
 * Row holder for the all-comments label; label_text is looked up, and bind leaves the row as its
 * layout defines it.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.AllCommentsLabelBean;

public class LabelViewHolder extends BaseViewHolder<AllCommentsLabelBean> {

    private TextView labelView;

    public LabelViewHolder(View itemView) {
        super(itemView);

        this.labelView = (TextView) itemView.findViewById(R.id.label_text);
    }

    @Override
    public void bind(@NonNull AllCommentsLabelBean bean) {
    }
}
