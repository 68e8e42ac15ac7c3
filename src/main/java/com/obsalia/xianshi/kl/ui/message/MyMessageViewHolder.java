/*
 * Holds a comment-message row: avatar, title, time, comment and own-comment views, bound by
 * ButterKnife into package-level fields that the adapter writes directly. The entity is set on
 * each bind, so the row's click listener passes back a holder whose getEntity gives the tapped
 * message.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.MessageEntity;

public class MyMessageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_img)
    ImageView mUserImageView;
    @BindView(R.id.my_message_title)
    TextView mMessageTitle;
    @BindView(R.id.my_message_time)
    TextView mMessageTime;
    @BindView(R.id.message_comment)
    TextView mMessageComment;
    @BindView(R.id.my_comment)
    TextView mMyComment;
    private MessageEntity entity;

    MyMessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setOnItemClickListener(MyMessageViewHolder.OnItemClickListener listener) {
        // The listener covers the whole row view, and calling this again replaces the previous
        // listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(MyMessageViewHolder.this,v);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(MyMessageViewHolder holder, View view);
    }

    public void setEntity(MessageEntity entity) {
        this.entity = entity;
    }

    public MessageEntity getEntity() {
        return entity;
    }
}
