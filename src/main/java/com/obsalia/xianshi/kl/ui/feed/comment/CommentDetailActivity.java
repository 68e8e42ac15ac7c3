/*
 * Shows one top-level comment with its replies in a list and lets the user like, reply to, copy,
 * report or delete them. handleIntent fills commentEntity, parentCommentId and newsId from the
 * intent's "data" extra, and onCreate builds the list and the bottom like bar from those fields,
 * so the page stays empty if they were not set first. Taps on the bottom bar, on list rows and on
 * the popup menu share fields such as menuComment and menuPosition. Results from the server come
 * back through separate callback classes. Those callbacks change commentEntity, rebuild
 * commentItems from it and post events over EventBus.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseActivity;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.body.CommentPost;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.feed.comment.adapter.CommentActionListener;
import com.obsalia.xianshi.kl.ui.feed.comment.adapter.CommentDetailAdapter;
import com.obsalia.xianshi.kl.ui.feed.CountFormatter;
import com.obsalia.xianshi.kl.ui.feed.detail.ReportPopupWindow;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.DialogHelper;
import com.obsalia.xianshi.kl.util.ListUtils;
import com.obsalia.xianshi.kl.widget.MenuConfig;
import com.obsalia.xianshi.kl.widget.MenuPopup;
import com.obsalia.xianshi.kl.widget.OnMenuClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级评论页面
 */
public final class CommentDetailActivity extends BaseActivity implements CommentDialogFragment.CommentInputCallback {
    /**
     * Compile-time switch behind debugFlag; while it is false, none of the Log.d calls in these
     * files run.
     */
    private static final boolean DEBUG = false;

    @BindView(R.id.comment_recycler_view)
    public XRecyclerView recyclerView;
    @BindView(R.id.fake_comment_edit)
    public TextView commentTv;
    @BindView(R.id.like_count_bg)
    public FrameLayout likeCountBg;
    @BindView(R.id.like_count)
    public TextView likeCountTv;
    @BindView(R.id.like_icon)
    public ImageView likeIconIv;


    /**
     * Id of the news item the comment belongs to; it is -1 when the intent carried no comment.
     */
    int newsId;
    /**
     * The top-level comment from the intent. The list is always rebuilt from this object after
     * ReplyCallback adds a reply to it or DeleteCommentCallback removes one.
     */
    private CommentEntity commentEntity;
    /**
     * The input dialog shown most recently; submitComment cancels it before sending.
     */
    private CommentDialogFragment secondaryDialog;
    /**
     * Id of the top-level comment (-1 without one). It is used for the bottom-bar like, is given
     * to the adapter, and goes into every like and reply event.
     */
    int parentCommentId;
    /**
     * Adapter positions worked out in likeComment's success handler, counting XRecyclerView's own
     * header rows.
     */
    private int headerPosition;
    private int replyPosition;
    /**
     * Comment the popup menu was last opened for. A header comment is converted to this type so
     * every menu action handles both kinds; ReportSubmitHandler also reads it.
     */
    SecondaryComment menuComment;
    /**
     * Set when the header's like is tapped; likeComment reads its likeNum to refresh the header
     * row.
     */
    private CommentEntity headerComment;
    /**
     * Set when a reply's like is tapped; likeComment reads its like count to refresh that row.
     */
    private SecondaryComment likedComment;
    private int menuPosition;
    LinearLayoutManager linearLayoutManager;
    CommentDetailAdapter commentAdapter;
    /**
     * Rows for the adapter: the header comment is always at index 0, followed by the replies.
     * Callbacks replace this field with a freshly built list.
     */
    ArrayList<CommentItem<?>> commentItems = new ArrayList<>();
    private AlertDialog confirmDialog;
    /**
     * Kept as a field so ReportSubmitHandler can dismiss it once a reason is chosen.
     */
    ReportPopupWindow reportDialog;

    /**
     * Handles the two bottom-bar views: the fake input box opens a reply to the top comment, and
     * the like icon toggles the like on parentCommentId.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Integer id = null;
            if (view != null) {
                id = Integer.valueOf(view.getId());
            }

            //评论
            if (id == null || id.intValue() != R.id.fake_comment_edit) {
                //点赞
                if (id != null && id.intValue() == R.id.like_icon) {
                    //先登录
                    if (UserSession.requireLogin()) {
                        // requireLogin returning true stops the action here, so nothing is sent
                        // for a user who is not logged in.
                        return;
                    }
                    CommentEntity entity = getCommentEntity();
                    if (entity != null) {
                        // The current like state picks the request. Position -1 marks the bottom
                        // bar, so the success handlers treat it like the header row.
                        if (entity.isLike()) {
                            unlikeComment(-1, new LikeParams(parentCommentId));
                        } else {
                            likeComment(-1, new LikeParams(parentCommentId));
                        }
                    }
                }
            } else {
                //先登录
                if (UserSession.requireLogin()) {
                    return;
                }
                showSecondaryDialog();
            }
        }
    };

    /**
     * Receives taps from the adapter's rows; position is the row's index in commentItems.
     */
    private final CommentActionListener commentActionListener = new CommentActionListener() {
        @Override
        public void onReplyMoreClick(SecondaryComment comment, int position, ImageView targetView) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickMore---" + position + "---" + comment);
            // Stored for menuListener, which acts on this comment once a menu entry is picked.
            menuComment = comment;
            menuPosition = position;
            // Logged out, the menu is built as not-mine with report and delete visible; logged in,
            // all three flags follow comment.isMine().
            boolean isMine = false;
            boolean showReport = true;
            boolean showDel = true;
            if (UserSession.isLoggedIn()) {
                isMine = comment.isMine();
                showReport = !comment.isMine();
                showDel = !comment.isMine();
            }
            MenuConfig menuData = new MenuConfig.Builder().setCopyVisible(true).setMine(isMine).setDeleteVisible(showDel)
                    .setReportVisible(showReport).setType(0).build();
            MenuPopup.Companion.show(menuData, targetView, menuListener);
        }

        @Override
        public void onReplyClick(SecondaryComment comment, int position) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickContent---" + position + "---" + comment);
            //先登录
            if (UserSession.requireLogin()) {
                return;
            }
            // Opens the input dialog aimed at this reply rather than at the top comment.
            showCommentDialog(comment);
        }

        @Override
        public void onCommentClick(CommentEntity comment, int position) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickHeaderLike---" + position + "---" + comment);
            // Stored before the login check, so likeComment's success handler can read its like
            // count.
            headerComment = comment;
            //先登录
            if (UserSession.requireLogin()) {
                return;
            }
            // Position 0 is the header's index, which the like handlers treat the same as the
            // bottom bar (-1).
            if (comment.isLike()) {
                unlikeComment(position, new LikeParams(comment.id));
            } else {
                likeComment(position, new LikeParams(comment.id));
            }
        }

        @Override
        public void onLikeClick(SecondaryComment comment, int position) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickLike---" + position + "---" + comment);
            // Stored before the login check, so likeComment's success handler can read its like
            // count.
            likedComment = comment;
            //先登录
            if (UserSession.requireLogin()) {
                return;
            }
            if (comment.isLike()) {
                unlikeComment(position, new LikeParams(comment.getCommentId()));
            } else {
                likeComment(position, new LikeParams(comment.getCommentId()));
            }
        }

        @Override
        public void onCommentMoreClick(CommentEntity comment, int position, ImageView targetView) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickHeaderMore---" + position + "---" + comment);

            /* 持续化处理头部数据 */
            menuComment = new SecondaryComment(comment.commentId, comment.id,
                    comment.user, null, comment.content, comment.like,
                    comment.likeNum, comment.time);
            // Kept for deleteComment, which the confirm dialog calls with this index.
            menuPosition = position;

            boolean isMine = false;
            boolean showReport = true;
            boolean showDel = true;
            if (UserSession.isLoggedIn()) {
                isMine = comment.isMine();
                showReport = !comment.isMine();
                showDel = !comment.isMine();
            }
            MenuConfig menuData = new MenuConfig.Builder().setCopyVisible(true).setMine(isMine).setDeleteVisible(showDel)
                    .setReportVisible(showReport).setType(0).build();
            MenuPopup.Companion.show(menuData, targetView, menuListener);
        }
    };

    /**
     * Acts on menuComment and menuPosition as the last "more" tap left them.
     */
    private final OnMenuClickListener menuListener = new OnMenuClickListener() {
        @Override
        public void onCopy() {
            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            // Copies the comment text, or null when no comment is stored; the second argument is
            // an empty string.
            DensityUtil.copyToClipboard(menuComment != null ? menuComment.getContent() : null, "");
        }

        @Override
        public void onReport() {
            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            //先登录
            if (UserSession.requireLogin()) {
                return;
            }
            // The window's decor view is passed to showAt as the anchor for the report popup.
            View dimView = getWindow().getDecorView();
            reportDialog = new ReportPopupWindow.ReportPopupBuilder(CommentDetailActivity.this)
                    .setTitle(getString(R.string.comment_report_title))
                    .setHint(getString(R.string.feedback_hint))
                    .setOptions(ReportPopupWindow.ReportType.COMMENT_REPORT,
                            getResources().getStringArray(R.array.comment_report))
                    .setListener(reportSubmitHandler)
                    .build();
            // The popup is shown only if the builder returned one.
            if (reportDialog != null) {
                reportDialog.showAt(dimView);
            }
        }

        @Override
        public void onDelete() {

            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            //先登录
            if (UserSession.requireLogin()) {
                return;
            }
            // Deletion runs only after OK is pressed. The listener reads menuComment and
            // menuPosition at that moment, not when the dialog is built.
            confirmDialog = new AlertDialog.Builder(CommentDetailActivity.this).setMessage(
                    getString(R.string.confirm_del_comment_msg)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    deleteComment(menuComment, menuPosition);
                }
            }).create();
            DialogHelper.showDialog(confirmDialog);
        }

        @Override
        public void onReply() {
            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            //先登录
            if (UserSession.requireLogin()) {
                return;
            }

            // A menu comment whose id equals parentCommentId is the header and gets the top-level
            // reply dialog; any other comment gets a reply aimed at itself.
            SecondaryComment comment = menuComment;
            if (comment != null) {
                if (comment.getCommentId() == parentCommentId) {
                    showSecondaryDialog();
                } else {
                    showCommentDialog(comment);
                }
            }
        }
    };

    /**
     * Built when the field is set up so the report builder in onReport can reuse one instance; it
     * reads this activity's fields when a report is submitted.
     */
    private final ReportPopupWindow.OnReportListener reportSubmitHandler = new ReportSubmitHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before bindViews, because findViewById looks the views up in
        // that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        bindViews();
        setTitle(R.string.secondary_comment_title);
        initRecyclerView();
        // Fills the bottom like bar from the intent's comment; a null comment leaves the bar as
        // the layout defines it.
        updateLikeView(commentEntity);
    }

    private void bindViews() {
        findViewById(R.id.fake_comment_edit).setOnClickListener(clickListener);
        findViewById(R.id.like_icon).setOnClickListener(clickListener);
    }

    /**
     * Copies the like state and count into the bottom bar. CountFormatter turns the count into
     * text and picks the background for that count.
     */
    private void updateLikeView(CommentEntity entity) {
        if (entity != null) {
            likeIconIv.setSelected(entity.isLike());
            int likeCount = entity.likeNum;
            String likesStr = CountFormatter.format(likeCount);
            CountFormatter.applyCountBackground(likeCountBg, likeCount);
            likeCountTv.setText(likesStr);
        }
    }


    @Override
    protected boolean handleIntent(Intent intent) {
        // A null intent or a missing extra gives a null commentEntity. Both ids then become -1,
        // and the list built later stays empty.
        commentEntity = intent != null ? (CommentEntity) intent.getParcelableExtra("data") : null;
        if (debugFlag.isEnabled())
            Log.d("Comment", "" + commentEntity);
        parentCommentId = commentEntity != null ? commentEntity.id : -1;
        newsId = commentEntity != null ? commentEntity.newsId : -1;
        return super.handleIntent(intent);
    }

    private void initRecyclerView() {
        // Pull-to-refresh is off because the page never reloads; its data come only from the
        // intent and from the callbacks.
        recyclerView.setPullRefreshEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (commentEntity != null) {
            // Items go into the existing commentItems object, which is then given to the adapter.
            commentItems.addAll(buildCommentItems(commentEntity));
        }
        commentAdapter = new CommentDetailAdapter(context,
                parentCommentId, commentItems, commentActionListener);
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * Builds the adapter rows: the header item first, then one item per reply in the entity's
     * order. For example, three replies give four items, with reply k at index k. When isNotEmpty
     * is false, only the header item is returned.
     */
    ArrayList<CommentItem<?>> buildCommentItems(CommentEntity entity) {
        ArrayList<CommentItem<?>> result = new ArrayList<>();
        //一级评论
        result.add(new FirstCommentItem(entity));
        //二级评论
        List<SecondaryComment> commentList = entity.getSecondaryCommentList();
        if (ListUtils.isNotEmpty(commentList)) {
            for (SecondaryComment comment : commentList) {
                result.add(new SecondCommentItem(comment));
            }
        }
        return result;
    }

    /**
     * Opens the input dialog aimed at the top-level comment; nothing happens without one.
     */
    private void showSecondaryDialog() {
        if (commentEntity != null) {
            secondaryDialog = CommentDialogFragment.newInstance(newsId, commentEntity);
            if (secondaryDialog != null) {
                secondaryDialog.show(getFragmentManager(), "SecondaryCommentActivity");
            }
        }
    }

    /**
     * 新增或回复二级评论
     */
    private void showCommentDialog(SecondaryComment comment) {
        // Copies the reply into a fresh CommentEntity, the type CommentDialogFragment takes as its
        // target. The local variable hides the field, so the page's top-level comment stays
        // unchanged. The target's commentId comes from the reply's parent id.
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.id = comment.getCommentId();
        commentEntity.commentId = comment.getParentCommentId();
        commentEntity.likeNum = comment.getLikeNum();
        commentEntity.like = comment.getLike();
        commentEntity.time = comment.getTime();
        commentEntity.content = comment.getContent();
        commentEntity.user = comment.getUser();
        commentEntity.newsId = newsId;

        // Unlike showSecondaryDialog, this passes parentCommentId and type 3, and the tag differs
        // as well.
        secondaryDialog = CommentDialogFragment.newInstance(newsId, commentEntity, parentCommentId, 3);
        if (secondaryDialog != null) {
            secondaryDialog.show(getFragmentManager(), "CommentDetailActivity");
        }
    }


    /**
     * 取消赞评论
     */
    private void unlikeComment(int position, final LikeParams params) {
        // The like state changes in the adapter only after the server confirms. The header count
        // of XRecyclerView is passed along so the adapter can map list indices to its own
        // positions.
        ApiRequests.deleteLikeWithParams(newsId, params, new BaseSubscriber<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // -1 (bottom bar) and 0 (header) both change item 0 and refresh the bottom bar;
                // any other value is a reply's index.
                if (position == -1 || position == 0) {
                    commentAdapter.unlikeComment(0, getRecyclerView().getHeaders_includingRefreshCount());
                    updateLikeView(getCommentEntity());
                } else {
                    commentAdapter.unlikeComment(position, getRecyclerView().getHeaders_includingRefreshCount());
                }

                // Tells other screens that the like on params.mCommentId under this top comment
                // was removed.
                EventBus.getDefault().post(new NewLikeEvent(parentCommentId, params.mCommentId, false));
            }
        });
    }

    /**
     * On success this updates the visible row right away, then updates the adapter data and the
     * bottom bar, then posts NewLikeEvent with true.
     */
    private void likeComment(final int position, final LikeParams params) {
        ApiRequests.likeWithParams(newsId, params, new BaseSubscriber<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {

                if (position == -1 || position == 0) {
                    // The header item sits right after XRecyclerView's own header rows. With one
                    // such header row, the comment header is at adapter position 1.
                    headerPosition = getRecyclerView().getHeaders_includingRefreshCount();
                    RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(headerPosition);
                    // findViewHolderForAdapterPosition gives null for a row that is not laid out,
                    // so the animation is skipped when the row is off screen.
                    if (holder instanceof CommentDetailAdapter.FirstCommentVH) {
                        CommentDetailAdapter.FirstCommentVH vh = (CommentDetailAdapter.FirstCommentVH) holder;
                        vh.playPraiseAnimation();
                        vh.setLikeCount(headerComment.likeNum);
                    }
                    commentAdapter.likeComment(0, getRecyclerView().getHeaders_includingRefreshCount());
                    updateLikeView(getCommentEntity());
                } else {
                    // Moves the list index past XRecyclerView's header rows. For example, reply
                    // index 2 with one header row gives adapter position 3.
                    replyPosition = position + getRecyclerView().getHeaders_includingRefreshCount();
                    RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(replyPosition);
                    if (holder instanceof CommentDetailAdapter.SecondCommentVH) {
                        CommentDetailAdapter.SecondCommentVH vh = (CommentDetailAdapter.SecondCommentVH) holder;
                        vh.playPraiseAnimation();
                        vh.setLikeCount(likedComment.getLikeNum());
                    }
                    commentAdapter.likeComment(position, getRecyclerView().getHeaders_includingRefreshCount());
                }

                EventBus.getDefault().post(new NewLikeEvent(parentCommentId, params.mCommentId, true));
            }
        });
    }

    /**
     * 删除评论
     *
     * @param comment  评论对象
     * @param position 被点击的位置
     */
    private void deleteComment(SecondaryComment comment, final int position) {
        // A null comment sends no request. The activity is passed both as the Context and as the
        // target of the result, with no loading listener.
        if (comment != null) {
            int commentId = comment.getCommentId();
            ApiRequests.deleteComment(commentId, new DeleteCommentCallback(this, commentId,
                    null, this, position));
        }
    }

    @Override
    public String getDraft() {
        // Lets the input dialog start with the text left in the fake input box.
        return commentTv.getText().toString();
    }

    @Override
    public void saveDraft(String commentTextTemp) {
        if (debugFlag.isEnabled())
            Log.d("Comment", "---setCommentText---commentTextTemp:" + commentTextTemp);
        if (commentTv != null) {
            // The dialog writes its unsent text back here, so the bottom box shows the draft.
            commentTv.setText(commentTextTemp);
        }
    }

    @Override
    public void submitComment(int newsId, CommentEntity commentEntity, String contentStr, int sourceId, int type) {
        if (debugFlag.isEnabled()) {
            Log.d("Comment", "---pushComments--newsId:" + newsId + ",commentEntity:" + commentEntity + ",content:" + contentStr);
        }
        if (secondaryDialog != null) {
            secondaryDialog.cancelComment();
        }

        if (commentEntity != null) {
            ApiRequests.postComment(newsId, new CommentPost(commentEntity.id, contentStr),
                    new ReplyCallback(this, null, this, newsId, contentStr, type));
        }
    }

    /**
     * Debug flag for logging.
     */
    public static final DebugFlag debugFlag = new DebugFlag();


    public  final XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final CommentEntity getCommentEntity() {
        return commentEntity;
    }

    public final void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    public final int getHeaderPosition() {
        return headerPosition;
    }

    public final void setReplyPosition(int replyPosition) {
        this.replyPosition = replyPosition;
    }

    public final int getReplyPosition() {
        return replyPosition;
    }

    /**
     * Lets logging sites test DEBUG through the shared debugFlag instance. The private constructor
     * leaves that instance as the only one.
     */
    public static final class DebugFlag {
        private DebugFlag() {
        }

        public final boolean isEnabled() {
            return CommentDetailActivity.isDebug();
        }
    }

    public static final boolean isDebug() {
        return DEBUG;
    }


}
