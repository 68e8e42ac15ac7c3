/*
 * Holds a system-message row: three text views bound by ButterKnife, plus the entity last bound to
 * it so a click can report which message was tapped. The adapter sets the entity on each bind and
 * may attach one click listener to the whole row.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.zhy.autolayout.utils.AutoUtils;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.message_title)
    public TextView messageTitle;
    @BindView(R.id.message_time)
    public TextView messageTime;
    @BindView(R.id.message_content)
    public TextView messageContent;
    private MessageEntity entity;

    MessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Unlike MyMessageViewHolder, this holder also runs the row view through AutoUtils.auto.
        AutoUtils.auto(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(MessageViewHolder.this, v);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(MessageViewHolder holder, View view);
    }

    public void setEntity(MessageEntity entity) {
        this.entity = entity;
    }

    public MessageEntity getEntity() {
        return entity;
    }
}
