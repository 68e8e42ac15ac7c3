package com.obsalia.xianshi.kl.ui.feed.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsalia.xianshi.kl.comment.CommentItemTypeFactory;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.TypeData;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentActionEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.NewLikeEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.NewReplyEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment;
import com.obsalia.xianshi.kl.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Comment list over the caller's own item list: each item's layout id is its view type (see
 * CommentItemTypeFactory). Positions given to notify calls are offset by the header count of the
 * recycler, as the callers do.
 */
public class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Shared with the caller, so a removal here also changes the caller's list.
     */
    private List<TypeData> items;
    private CommentItemTypeFactory typeFactory;
    private BaseViewHolder.ItemClickListener clickListener;

    public CommentAdapter(List<TypeData> items, CommentActionListener listener) {
        this.items = items;
        this.typeFactory = new CommentItemTypeFactory(listener);
    }

    public void setClickListener(BaseViewHolder.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout id.
        return items.get(position).type(typeFactory);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is used directly as a layout resource.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
        if (clickListener != null) {
            // The listener is set again on every bind, so a recycled holder keeps the current one.
            holder.setItemClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Adds a reply under the first-level comment whose id the event carries (in each list it
     * shows in, hot and all): to that comment itself for a direct reply, otherwise to the reply it
     * answers when that is in the thread.
     */
    public void applyReply(NewReplyEvent event, int headerCount) {
        // No break: the same comment can appear in both the hot and the all list.
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof CommentEntity)) {
                continue;
            }
            CommentEntity comment = (CommentEntity) items.get(i);
            if (comment.id != event.getParentCommentId()) {
                continue;
            }
            CommentEntity target = comment;
            List<CommentEntity> thread = comment.getAllComments();
            // A first reply always goes to the first-level comment. If the answered reply is not
            // in the thread, the target stays the first-level comment.
            if (!event.isFirstReply() && thread != null) {
                for (CommentEntity reply : thread) {
                    // The entity's commentId is the id of the comment it answers.
                    if (reply.id == event.getEntity().commentId) {
                        target = reply;
                        break;
                    }
                }
            }
            target.addReply(event.getEntity());
            // headerCount shifts list positions to recycler positions.
            notifyItemChanged(i + headerCount);
        }
    }

    /**
     * Marks the liked or unliked comment (the first-level one, or one reply in its thread) and
     * moves its count by one, in each list it shows in.
     */
    public void applyLike(NewLikeEvent event, int headerCount) {
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof CommentEntity)) {
                continue;
            }
            CommentEntity comment = (CommentEntity) items.get(i);
            if (comment.id != event.getParentCommentId()) {
                continue;
            }
            CommentEntity target = null;
            if (event.isSameComment()) {
                target = comment;
            } else if (comment.getAllComments() != null) {
                for (CommentEntity reply : comment.getAllComments()) {
                    if (reply.id == event.getTargetCommentId()) {
                        target = reply;
                        break;
                    }
                }
            }
            // Changes only when the state differs, so a repeated event never counts twice. For
            // example, 5 unliked becomes 6 liked.
            if (target != null && target.isLike() != event.getLike()) {
                target.like = event.getLike() ? 1 : 0;
                target.likeNum += event.getLike() ? 1 : -1;
                notifyItemChanged(i + headerCount);
            }
        }
    }

    /**
     * Takes a deleted comment off the list, in each list it shows in: a first-level one
     * (commentId == parentCommentId) leaves it, and the event is marked handled so the thread
     * closes; a reply leaves its first-level comment's replies.
     */
    public void applyDelete(CommentActionEvent event, int headerCount) {
        // Runs backwards, so removing item i does not shift items not yet visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!(items.get(i) instanceof CommentEntity)) {
                continue;
            }
            CommentEntity comment = (CommentEntity) items.get(i);
            if (comment.id != event.parentCommentId) {
                continue;
            }
            if (event.commentId == event.parentCommentId) {
                items.remove(i);
                notifyItemRemoved(i + headerCount);
            } else {
                // The first-level comment stays; only the reply leaves its thread.
                comment.deleteReplyById(event.commentId);
                notifyItemChanged(i + headerCount);
            }
        }
        // |= keeps a handled flag that was already set.
        event.handled |= event.commentId == event.parentCommentId;
    }

    public interface CommentActionListener {
        /**
         * The reply area of a first-level comment was tapped.
         */
        void onCommentClick(CommentEntity comment);

        /**
         * A reply line was tapped; firstLevelId is the id of the first-level comment above it.
         */
        void onReplyClick(SecondaryComment comment, int firstLevelId);
    }
}
