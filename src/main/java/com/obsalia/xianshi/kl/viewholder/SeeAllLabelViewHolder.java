/*
 * Holds the see-all-comments row; bind sets nothing, so the row keeps its layout content, and any
 * tap handling comes from setItemClickListener in the base holder.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

import com.obsalia.xianshi.kl.entity.SeeAllCommentsLabelBean;

public class SeeAllLabelViewHolder extends BaseViewHolder<SeeAllCommentsLabelBean> {
    public SeeAllLabelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull SeeAllCommentsLabelBean seeAllCommentsLabelBean) {
    }
}
