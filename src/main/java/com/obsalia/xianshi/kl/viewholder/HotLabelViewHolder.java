/*
 * Row holder for the hot-comments label; it looks up label_text, but bind changes nothing, so the
 * row shows the text its layout defines.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.HotCommentsLabelBean;

public class HotLabelViewHolder extends BaseViewHolder<HotCommentsLabelBean> {

    private TextView labelView;

    public HotLabelViewHolder(View itemView) {
        super(itemView);

        this.labelView = (TextView) itemView.findViewById(R.id.label_text);
    }

    @Override
    public void bind(@NonNull HotCommentsLabelBean bean) {
    }
}
