/*
 * Shows a comment thread in a RecyclerView from a list of CommentItem entries, whose getType picks
 * a first-level row (1) or a reply row (2). Binding goes onBindViewHolder, then
 * bindItemViewHolder, then BaseVH.bindComment, which dispatches on the data's class to
 * FirstCommentVH.bindEntity or SecondCommentVH.bindReply. Those fill the avatar, name, time, like
 * count and content, and forward clicks to the CommentActionListener. Like state lives in the
 * list's own data objects: likeComment and unlikeComment change it in place.
 */
package com.obsalia.xianshi.kl.ui.feed.comment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.UserInfo;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.glide.GlideRequest;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentItem;
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment;

import java.util.ArrayList;

public final class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailAdapter.BaseVH> {

    /**
     * This is used both to inflate row layouts and for the Glide avatar loads in BaseVH.
     */
    private final Context context;

    /**
     * A reply whose parentCommentId equals this id is shown as plain text; any other reply is shown
     * as "name 回复 name: text".
     */
    private int parentCommentId;

    /**
     * Receives every row click. First-level rows and reply rows call different methods on it, so a
     * listener must handle both sets.
     */
    private final CommentActionListener callback;

    //每个item的类型  2个item 的teyp是1和2  1是一级评论 2是 2级评论
    private ArrayList<CommentItem<?>> commentList;

    /**
     * While this is false, every Log.d call in the adapter is skipped.
     */
    private static final boolean DEBUG = false;

    /**
     * Static access point for the debug switch, read through isDebug by the constructor and by
     * both bind methods.
     */
    public static final Companion Companion = new Companion();

    public CommentDetailAdapter(Context context,
                                int parentCommentId,
                                ArrayList<CommentItem<?>> commentList,
                                CommentActionListener callback) {
        this.context = context;
        this.parentCommentId = parentCommentId;
        this.commentList = commentList;
        this.callback = callback;
        if (Companion.isDebug()) {
            Log.d("Comment", "---CommentDetailAdapter---parentCommentId:" + this.parentCommentId);
        }
    }

    public final Context getContext() {
        return context;
    }

    public final CommentActionListener getCallback() {
        return callback;
    }

    /**
     * Keeps the passed list itself rather than a copy, then redraws every row. Later edits to that
     * list show only after another notify call.
     */
    public final void setCommentList(ArrayList<CommentItem<?>> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Maps the view type to a holder: 1 inflates the first-level layout and 2 the reply layout.
     * Both are inflated with attachToRoot false, so the RecyclerView attaches them itself.
     */
    public BaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        BaseVH itemVH;
        switch (viewType) {
            case 1:
                View firstCommentView = LayoutInflater.from(context).inflate(R.layout.first_comment_item, parent, false);
                itemVH = new FirstCommentVH(firstCommentView);
                break;
            case 2:
                View secondCommentView = LayoutInflater.from(context).inflate(R.layout.second_comment_item, parent, false);
                itemVH = new SecondCommentVH(secondCommentView);
                break;
            default:
                itemVH = super.createViewHolder(parent, viewType);
                break;
        }
        return itemVH;
    }
    @Override
    public int getItemCount() {
        // Reads commentList directly, so the list must be non-null from construction on.
        return commentList.size();
    }


    /**
     * The position is used as a commentList index with no offset added.
     */
    public void bindItemViewHolder(BaseVH holder, int position) {
        CommentItem<?> commentItem = commentList.get(position);
        holder.bindComment(commentItem, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field picks the layout. Each holder overrides only one bind method,
        // so a row is filled only when type 1 items carry a CommentEntity and type 2 items a
        // SecondaryComment.
        return commentList.get(position).getType();
    }

    /**
     * This class is inner, not static, so its subclasses can reach the adapter's context, callback
     * and parentCommentId.
     */
    public class BaseVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView mAvatarIv;
        @BindView(R.id.tv_name)
        public TextView mNicknameTv;
        @BindView(R.id.tv_time)
        public TextView mTimeTv;
        @BindView(R.id.ll_praise_click)
        public LinearLayout mLlPraiseClick;
        @BindView(R.id.tv_like_count)
        public TextView mLikeCountTv;
        @BindView(R.id.iv_praise_icon)
        public ImageView mIvPraiseIcon;
        @BindView(R.id.tv_content)
        public TextView mContentTv;
        @BindView(R.id.more_iv)
        public ImageView mMoreIv;

        /**
         * Views are bound in the constructor, so holder creation fails if an inflated layout lacks
         * any of the eight ids above.
         */
        public BaseVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Picks the bind method by the data's runtime class. Data of any other class leaves a
         * recycled row showing whatever it was last bound to.
         */
        public final void bindComment(CommentItem<?> comment, int position) {
            Object data = comment.getData();
            if (data instanceof CommentEntity) {
                bindEntity((CommentEntity) data, position);
            } else if (data instanceof SecondaryComment) {
                bindReply((SecondaryComment) data, position);
            }
        }

        /**
         * These are empty hooks. FirstCommentVH overrides only bindEntity and SecondCommentVH only
         * bindReply.
         */
        public void bindEntity(CommentEntity data, int position) {

        }

        public void bindReply(SecondaryComment data, int position) {

        }

        /**
         * Loads headImg into the avatar view cropped to a circle, with the same placeholder shown
         * while loading and on error.
         */
        public final void loadAvatar(String headImg) {
            GlideRequest<Drawable> mBuilder = GlideApp.with(getContext())
                    .load(headImg)
                    .placeholder(R.drawable.profile_header_placeholder)
                    .error(R.drawable.profile_header_placeholder)
                    .apply(RequestOptions.circleCropTransform());
            mBuilder.into(mAvatarIv);
        }

        /**
         * Initialises the helper's animation first, marks the icon as liked, and stops any
         * animation already on it. The shared animation then plays only if the helper returned
         * one.
         */
        public final void playPraiseAnimation() {
            PraiseAnimHelper.initPraiseAnimation();
            mIvPraiseIcon.setSelected(true);
            mIvPraiseIcon.clearAnimation();
            if (PraiseAnimHelper.getPraiseAnimation() != null) {
                mIvPraiseIcon.startAnimation(PraiseAnimHelper.getPraiseAnimation());
                PraiseAnimHelper.getPraiseAnimation().reset();
            }
        }

        public final TextView getNicknameTv() {
            return mNicknameTv;
        }

        public final TextView getTimeTv() {
            return mTimeTv;
        }

        public final LinearLayout getPraiseClickLayout() {
            return mLlPraiseClick;
        }

        public final TextView getLikeCountTv() {
            return mLikeCountTv;
        }

        public final ImageView getPraiseIconIv() {
            return mIvPraiseIcon;
        }

        public final TextView getContentTv() {
            return mContentTv;
        }

        public final ImageView getMoreIv() {
            return mMoreIv;
        }

        /**
         * Shows one more than the given count, so 4 is shown as "5".
         */
        public final void setLikeCount(int likeCount) {
            mLikeCountTv.setText(String.valueOf(likeCount + 1));
        }
    }

    public final class FirstCommentVH extends BaseVH {
        public FirstCommentVH(View itemView) {
            super(itemView);
        }
        @Override
        public void bindEntity(final CommentEntity data, final int position) {
            super.bindEntity(data, position);
            if (Companion.isDebug()) {
                Log.d("Comment", "---bindFirstVH---" + position + "---" + data);
            }
            getContentTv().setText(data.content);
            TextView nameTv = getNicknameTv();
            UserInfo user = data.user;
            String nickname;
            // Falls back to "***" when the comment has no user or the user has no nickname. The
            // assignment inside the condition reads the nickname only once.
            if (user == null || (nickname = user.getNickname()) == null) {
                nickname = "***";
            }
            nameTv.setText(nickname);
            getLikeCountTv().setText(data.getLikeNumStr());
            getPraiseIconIv().setSelected(data.isLike());
            // time is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
            // 3,000,000 seconds becomes 3,000,000,000 ms instead of wrapping past the int limit.
            getTimeTv().setText(DateUtils.getElapsedTime(data.time * 1000L));
            String headImg;
            // A missing user or image gives an empty string, so loadAvatar always receives a
            // non-null value.
            if (user == null || (headImg = user.getHeadImg()) == null) {
                headImg = "";
            }
            loadAvatar(headImg);

            // Listeners are set again on every bind and capture this bind's data and position, so
            // a recycled row does not report the item it showed before.
            getPraiseClickLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    callback.onCommentClick(data, position);
                }
            });

            getMoreIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    callback.onCommentMoreClick(data, position, getMoreIv());
                }
            });

        }
    }

    public final class SecondCommentVH extends BaseVH {
        public SecondCommentVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bindReply(final SecondaryComment data, final int position) {
            super.bindReply(data, position);
            if (Companion.isDebug()) {
                Log.d("Comment", "---bindSecondVH---" + position + "---" + data);
            }
            // With parentCommentId 10, a reply whose parent id is 10 shows only its text, while
            // one with parent id 12 gets the two user names in front.
            if (data.getParentCommentId() == parentCommentId) {
                getContentTv().setText(data.getContent());
            } else {
                TextView contentTv = getContentTv();
                StringBuilder builder = new StringBuilder();
                builder.append("");
                UserInfo user = data.getUser();
                // Both names and the content are HTML-escaped before Html.fromHtml parses the
                // string, so markup typed by users shows as text and only the fixed font tag is
                // styled. For example, author A, replied user B and content hi build A<font
                // …>回复</font>B:hi.
                StringBuilder replyBuilder = builder.append(TextUtils.htmlEncode(String.valueOf(user != null ? user.getNickname() : null))).append("<font color='#999999'>回复</font>");
                UserInfo replyUser = data.getRepliedUser();
                contentTv.setText(Html.fromHtml(replyBuilder.append(TextUtils.htmlEncode(String.valueOf(replyUser != null ? replyUser.getNickname() : null))).append(':').append(TextUtils.htmlEncode(String.valueOf(data.getContent()))).toString()));
            }

            TextView nameTv = getNicknameTv();
            UserInfo user = data.getUser();
            String nickname;
            if (user == null || (nickname = user.getNickname()) == null) {
                nickname = "***";
            }
            nameTv.setText(nickname);
            getLikeCountTv().setText(data.getLikeNumStr());
            getPraiseIconIv().setSelected(data.isLike());
            getTimeTv().setText(DateUtils.getElapsedTime(data.getTime() * 1000L));
            UserInfo avatarUser = data.getUser();
            String headImg;
            if (avatarUser == null || (headImg = avatarUser.getHeadImg()) == null) {
                headImg = "";
            }
            loadAvatar(headImg);


            // Here the praise area calls onLikeClick, while the first-level row calls
            // onCommentClick for the same area.
            getPraiseClickLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    callback.onLikeClick(data, position);
                }
            });

            getContentTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    callback.onReplyClick(data, position);
                }
            });

            getMoreIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    callback.onReplyMoreClick(data, position, getMoreIv());
                }
            });
        }
    }
    /**
     * This only changes the data; nothing is redrawn here, so the caller must refresh the row.
     * offset is not used.
     */
    public final void likeComment(int position, int offset) {
        // Changes the item in place: like becomes 1 and the count rises by one, so likeNum 4
        // becomes 5. Data of any other class is left alone.
        Object data = this.commentList.get(position).getData();
        if (data instanceof CommentEntity) {
            ((CommentEntity) data).like = 1;
            ((CommentEntity) data).likeNum++;
        } else if (data instanceof SecondaryComment) {
            ((SecondaryComment) data).setLike(1);
            ((SecondaryComment) data).setLikeNum(((SecondaryComment) data).getLikeNum() + 1);
        }
    }

    /**
     * Mirrors likeComment: like becomes 0 and the count drops by one, so 5 becomes 4, before the
     * row is redrawn. For example, list index 2 with offset 1 refreshes adapter position 3.
     */
    public final void unlikeComment(int position, int offset) {
        Object data = this.commentList.get(position).getData();
        if (data instanceof CommentEntity) {
            ((CommentEntity) data).like = 0;
            ((CommentEntity) data).likeNum--;
        } else if (data instanceof SecondaryComment) {
            ((SecondaryComment) data).setLike(0);
            ((SecondaryComment) data).setLikeNum(((SecondaryComment) data).getLikeNum() - 1);
        }
        // Redraws the row at position plus offset, the offset from list index to RecyclerView
        // position.
        this.notifyItemChanged(position + offset);

    }

    /**
     * Holds no state and only exposes the DEBUG constant.
     */
    public static final class Companion {
        private Companion() {
        }

        public final boolean isDebug() {
            return DEBUG;
        }
    }
}
