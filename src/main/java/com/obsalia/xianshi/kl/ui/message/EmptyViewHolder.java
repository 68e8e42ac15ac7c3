/*
 * Row holder for the placeholder layout that MessageAdapter shows when there are no messages.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class EmptyViewHolder extends RecyclerView.ViewHolder {

    EmptyViewHolder(View itemView) {
        super(itemView);
    }

}
