/*
 * Feeds message rows to the list. System messages show as title, time and content rows; comment
 * messages show as avatar, title, comment and relative-time rows. The fragment appends pages with
 * addItems, empties the list with clear, or swaps in a single null entry with showEmpty, which
 * getItemViewType turns into the placeholder row. A single messageType field, set by the latest
 * addItems, chooses the layout for every non-null row. Click listeners are attached to holders
 * when they are created.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.obsalia.xianshi.kl.entity.UserInfo;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageEntity> items = new ArrayList<>();
    private MessageViewHolder.OnItemClickListener itemClickListener;
    private MyMessageViewHolder.OnItemClickListener myItemClickListener;
    private Context context;
    /**
     * Type from the last addItems call; it applies to every row, not to each item separately.
     */
    private int messageType;

    MessageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 uses item_message with MessageViewHolder, and 2 uses my_message_layout with
        // MyMessageViewHolder; 0 and any other value use the empty layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            MessageViewHolder holder = new MessageViewHolder(view);
            // A holder built before setOnItemClickListeners is called gets no listener, and
            // rebinding does not add one later.
            if (null != itemClickListener) {
                holder.setOnItemClickListener(itemClickListener);
            }
            return holder;
        } else if (viewType == 2) {
            View myCommentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_message_layout, parent, false);
            MyMessageViewHolder myMessageViewHolder = new MyMessageViewHolder(myCommentView);
            if (null != myItemClickListener) {
                myMessageViewHolder.setOnItemClickListener(myItemClickListener);
            }
            return myMessageViewHolder;
        } else if (viewType == 0) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_empty, parent, false));
        }
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageEntity entity = items.get(position);
        // The null placeholder from showEmpty has nothing to bind.
        if (null == entity) return;
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            messageViewHolder.setEntity(entity);
            messageViewHolder.messageTitle.setText(entity.getTitle());
            // Time is stored in seconds. The cast comes before the multiply, so the product is a
            // long: 1,600,000,000 s becomes 1,600,000,000,000 ms, beyond the int maximum of
            // 2,147,483,647.
            String time = DateUtils.formatTime(DateUtils.DATE_FORMAT, null, (long) entity.getTime() * 1000);
            messageViewHolder.messageTime.setText(time);
            messageViewHolder.messageContent.setText(entity.getContent());
        } else if (holder instanceof MyMessageViewHolder) {
            MyMessageViewHolder myMessageViewHolder = (MyMessageViewHolder) holder;
            myMessageViewHolder.setEntity(entity);
            UserInfo userInfo = entity.getUser();
            // Without a user, the avatar load and the title text are skipped.
            if (null != userInfo) {
                GlideApp.with(context)
                        .load(userInfo.getHeadImg())
                        .placeholder(R.drawable.profile_header_placeholder)
                        .error(R.drawable.profile_header_placeholder)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(myMessageViewHolder.mUserImageView);
                // The title reads as the nickname, a space, then the message title.
                myMessageViewHolder.mMessageTitle.setText(userInfo.getNickname() + " " + entity.getTitle());
            }
            // Category 1 hides the comment view; any other category shows the entity content
            // there.
            if (entity.getCategory() == 1) {
                myMessageViewHolder.mMessageComment.setVisibility(View.GONE);
            } else {
                myMessageViewHolder.mMessageComment.setVisibility(View.VISIBLE);
                myMessageViewHolder.mMessageComment.setText(entity.getContent());
            }
            // my_comment is a format string filled with the entity's mycomment value.
            myMessageViewHolder.mMyComment.setText(context.getResources().getString(R.string.my_comment, entity.getMycomment()));

            // The same time in seconds is passed here unscaled, unlike the MessageViewHolder branch.
            myMessageViewHolder.mMessageTime.setText(DateUtils.formatRelativeTime(entity.getTime()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends rather than replaces, so after showEmpty the null placeholder stays at position 0
     * unless clear runs first.
     */
    public void addItems(List<MessageEntity> messages, int type) {
        messageType = type;
        items.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the placeholder that showEmpty adds. Type 2 (comment) messages map to view
        // type 2, and any other type maps to view type 1.
        if (items.get(position) == null) {
            return 0;
        } else {
            if (messageType == 2) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListeners(MessageViewHolder.OnItemClickListener itemClickListener, MyMessageViewHolder.OnItemClickListener myItemClickListener) {
        this.itemClickListener = itemClickListener;
        this.myItemClickListener = myItemClickListener;
    }

    /**
     * Replaces all rows with one null entry, so getItemCount returns 1 and getItemViewType reports
     * 0 for it.
     */
    public void showEmpty() {
        items.clear();
        items.add(null);
        notifyDataSetChanged();
    }
}
