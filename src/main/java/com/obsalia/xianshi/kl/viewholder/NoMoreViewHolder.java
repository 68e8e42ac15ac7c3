/*
 * Holds the end-of-list row; bind does nothing, so the row shows only what its layout defines.
 */
package com.obsalia.xianshi.kl.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

import com.obsalia.xianshi.kl.entity.NoMoreEntity;

public class NoMoreViewHolder extends BaseViewHolder<NoMoreEntity> {
    public NoMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull NoMoreEntity noMoreEntity) {

    }
}
