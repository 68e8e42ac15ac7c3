package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Intent;
import android.os.Bundle;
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
import com.obsalia.xianshi.kl.base.dialog.ConfirmDialog;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.body.CommentPost;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.net.Api;
import com.obsalia.xianshi.kl.net.callback.ApiObserver;
import com.obsalia.xianshi.kl.ui.feed.comment.adapter.CommentActionListener;
import com.obsalia.xianshi.kl.ui.feed.comment.adapter.CommentDetailAdapter;
import com.obsalia.xianshi.kl.ui.feed.detail.ReportDialog;
import com.obsalia.xianshi.kl.ui.login.Login;
import com.obsalia.xianshi.kl.util.ClipboardUtil;
import com.obsalia.xianshi.kl.util.DialogUtil;
import com.obsalia.xianshi.kl.util.LikeCountHelper;
import com.obsalia.xianshi.kl.widget.MenuConfig;
import com.obsalia.xianshi.kl.widget.MenuPopup;
import com.obsalia.xianshi.kl.widget.OnMenuClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级评论页面
 */
public final class CommentDetailActivity extends BaseActivity implements SecondaryCommentDialog.Callback {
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


    int newsId;
    private CommentEntity commentEntity;
    private SecondaryCommentDialog secondaryDialog;
    int parentCommentId;
    private int headerPosition;
    private int replyPosition;
    CommentViewData menuComment;
    private CommentEntity headerComment;
    private CommentViewData likedComment;
    private int menuPosition;
    LinearLayoutManager linearLayoutManager;
    CommentDetailAdapter commentAdapter;
    ArrayList<CommentItem<?>> commentItems = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    ReportDialog reportDialog;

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
                    if (Login.requireLogin()) {
                        return;
                    }
                    CommentEntity entity = getCommentEntity();
                    if (entity != null) {
                        if (entity.isLike()) {
                            unlikeComment(-1, new LikeParams(parentCommentId));
                        } else {
                            likeComment(-1, new LikeParams(parentCommentId));
                        }
                    }
                }
            } else {
                //先登录
                if (Login.requireLogin()) {
                    return;
                }
                showSecondaryDialog();
            }
        }
    };

    private final CommentActionListener commentActionListener = new CommentActionListener() {
        @Override
        public void onClickMore(CommentViewData comment, int position, ImageView targetView) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickMore---" + position + "---" + comment);
            menuComment = comment;
            menuPosition = position;
            boolean isMine = false;
            boolean showReport = true;
            boolean showDel = true;
            if (Login.isLoggedIn()) {
                isMine = comment.isMine();
                showReport = !comment.isMine();
                showDel = !comment.isMine();
            }
            MenuConfig menuData = new MenuConfig.Builder().setCopyVisible(true).setMine(isMine).setDeleteVisible(showDel)
                    .setReportVisible(showReport).setType(0).build();
            MenuPopup.Companion.show(menuData, targetView, menuListener);
        }

        @Override
        public void onClickContent(CommentViewData comment, int position) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickContent---" + position + "---" + comment);
            //先登录
            if (Login.requireLogin()) {
                return;
            }
            showCommentDialog(comment);
        }

        @Override
        public void onClickHeaderLike(CommentEntity comment, int position) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickHeaderLike---" + position + "---" + comment);
            headerComment = comment;
            //先登录
            if (Login.requireLogin()) {
                return;
            }
            if (comment.isLike()) {
                unlikeComment(position, new LikeParams(comment.id));
            } else {
                likeComment(position, new LikeParams(comment.id));
            }
        }

        @Override
        public void onClickLike(CommentViewData comment, int position) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickLike---" + position + "---" + comment);
            likedComment = comment;
            //先登录
            if (Login.requireLogin()) {
                return;
            }
            if (comment.isLike()) {
                unlikeComment(position, new LikeParams(comment.getId()));
            } else {
                likeComment(position, new LikeParams(comment.getId()));
            }
        }

        @Override
        public void onClickHeaderMore(CommentEntity comment, int position, ImageView targetView) {
            if (debugFlag.isEnabled()) Log.d("Comment", "---onClickHeaderMore---" + position + "---" + comment);

            /* 持续化处理头部数据 */
            menuComment = new CommentViewData(comment.commentId, comment.id,
                    comment.user, null, comment.content, comment.like,
                    comment.likeNum, comment.time);
            menuPosition = position;

            boolean isMine = false;
            boolean showReport = true;
            boolean showDel = true;
            if (Login.isLoggedIn()) {
                isMine = comment.isMine();
                showReport = !comment.isMine();
                showDel = !comment.isMine();
            }
            MenuConfig menuData = new MenuConfig.Builder().setCopyVisible(true).setMine(isMine).setDeleteVisible(showDel)
                    .setReportVisible(showReport).setType(0).build();
            MenuPopup.Companion.show(menuData, targetView, menuListener);
        }
    };

    private final OnMenuClickListener menuListener = new OnMenuClickListener() {
        @Override
        public void onCopy() {
            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            ClipboardUtil.copyText(menuComment != null ? menuComment.getContent() : null, "");
        }

        @Override
        public void onReport() {
            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            //先登录
            if (Login.requireLogin()) {
                return;
            }
            View dimView = getWindow().getDecorView();
            reportDialog = new ReportDialog.Builder(CommentDetailActivity.this)
                    .setTitle(getString(R.string.comment_report_title))
                    .setHint(getString(R.string.feedback_hint))
                    .setItems(ReportDialog.DataType.COMMENT_REPORT,
                            getResources().getStringArray(R.array.comment_report))
                    .setOnSubmitClickListener(reportSubmitHandler)
                    .build();
            if (reportDialog != null) {
                reportDialog.show(dimView);
            }
        }

        @Override
        public void onDelete() {

            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            //先登录
            if (Login.requireLogin()) {
                return;
            }
            confirmDialog = new ConfirmDialog(CommentDetailActivity.this,
                    getString(R.string.confirm_del_comment_msg), new ConfirmDialog.OnConfirmListener() {
                @Override
                public final void onConfirm() {
                    deleteComment(menuComment, menuPosition);
                }
            });
            DialogUtil.show(confirmDialog);
        }

        @Override
        public void onReply() {
            if (debugFlag.isEnabled()) Log.d("Comment", "" + menuComment);
            //先登录
            if (Login.requireLogin()) {
                return;
            }

            CommentViewData comment = menuComment;
            if (comment != null) {
                if (comment.getId() == parentCommentId) {
                    showSecondaryDialog();
                } else {
                    showCommentDialog(comment);
                }
            }
        }
    };

    private final ReportDialog.OnSubmitClickListener reportSubmitHandler = new ReportSubmitHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        bindViews();
        setToolbarTitle(R.string.secondary_comment_title);
        initRecyclerView();
        updateLikeView(commentEntity);
    }

    private void bindViews() {
        findViewById(R.id.fake_comment_edit).setOnClickListener(clickListener);
        findViewById(R.id.like_icon).setOnClickListener(clickListener);
    }

    private void updateLikeView(CommentEntity entity) {
        if (entity != null) {
            likeIconIv.setSelected(entity.isLike());
            int likeCount = entity.likeNum;
            String likesStr = LikeCountHelper.formatCount(likeCount);
            LikeCountHelper.adjustBackground(likeCountBg, likeCount);
            likeCountTv.setText(likesStr);
        }
    }


    @Override
    protected boolean parseIntent(Intent intent) {
        commentEntity = intent != null ? (CommentEntity) intent.getParcelableExtra("data") : null;
        if (debugFlag.isEnabled())
            Log.d("Comment", "" + commentEntity);
        parentCommentId = commentEntity != null ? commentEntity.id : -1;
        newsId = commentEntity != null ? commentEntity.newsId : -1;
        return super.parseIntent(intent);
    }

    private void initRecyclerView() {
        recyclerView.setPullRefreshEnabled(false);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        CommentEntity commentEntity = this.commentEntity;
        if (commentEntity != null) {
            commentItems.addAll(buildCommentItems(commentEntity));
        }
        commentAdapter = new CommentDetailAdapter(mContext,
                parentCommentId, commentItems, commentActionListener);
        recyclerView.setAdapter(commentAdapter);
    }

    ArrayList<CommentItem<?>> buildCommentItems(CommentEntity entity) {
        ArrayList<CommentItem<?>> result = new ArrayList<>();
        //一级评论
        result.add(new HeaderCommentItem(entity));
        //二级评论
        List<CommentViewData> commentList = entity.getSecondaryCommentList();
        for (CommentViewData comment : commentList) {
            result.add(new ReplyCommentItem(comment));
        }
        return result;
    }

    private void showSecondaryDialog() {
        if (commentEntity != null) {
            secondaryDialog = SecondaryCommentDialog.create(newsId, commentEntity);
            if (secondaryDialog != null) {
                secondaryDialog.show(getFragmentManager(), "SecondaryCommentActivity");
            }
        }
    }

    /**
     * 新增或回复二级评论
     */
    private void showCommentDialog(CommentViewData comment) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.id = comment.getId();
        commentEntity.commentId = comment.getCommentId();
        commentEntity.likeNum = comment.getLikeNum();
        commentEntity.like = comment.getLike();
        commentEntity.time = comment.getTime();
        commentEntity.content = comment.getContent();
        commentEntity.user = comment.getUser();
        commentEntity.newsId = newsId;

        secondaryDialog = SecondaryCommentDialog.create(newsId, commentEntity, parentCommentId, 3);
        if (secondaryDialog != null) {
            secondaryDialog.show(getFragmentManager(), "CommentDetailActivity");
        }
    }


    /**
     * 取消赞评论
     */
    private void unlikeComment(int position, final LikeParams params) {
        Api.unlikeComment(newsId, params, new ApiObserver<BaseResult<?>>() {
            @Override
            public void onSuccess(BaseResult<?> result) {
                if (position == -1 || position == 0) {
                    commentAdapter.unlikeComment(0, getRecyclerView().getHeaders_includingRefreshCount());
                    updateLikeView(getCommentEntity());
                } else {
                    commentAdapter.unlikeComment(position, getRecyclerView().getHeaders_includingRefreshCount());
                }

                EventBus.getDefault().post(new CommentActionEvent(newsId,
                        parentCommentId, params.mCommentId, 2));
            }
        });
    }

    private void likeComment(final int position, final LikeParams params) {
        Api.likeComment(newsId, params, new ApiObserver<BaseResult<?>>() {
            @Override
            public void onSuccess(BaseResult<?> result) {

                if (position == -1 || position == 0) {
                    headerPosition = position + getRecyclerView().getHeaders_includingRefreshCount();
                    RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(headerPosition);
                    if (holder instanceof CommentDetailAdapter.FirstCommentVH) {
                        CommentDetailAdapter.FirstCommentVH vh = (CommentDetailAdapter.FirstCommentVH) holder;
                        vh.playPraiseAnimation();
                        CommentEntity commentEntity = headerComment;
                        vh.setLikeCount(commentEntity.getLikeNum());
                    }
                    commentAdapter.likeComment(0, getRecyclerView().getHeaders_includingRefreshCount());
                    updateLikeView(getCommentEntity());
                } else {
                    replyPosition = position + getRecyclerView().getHeaders_includingRefreshCount();
                    RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(replyPosition);
                    if (holder instanceof CommentDetailAdapter.SecondCommentVH) {
                        CommentDetailAdapter.SecondCommentVH vh = (CommentDetailAdapter.SecondCommentVH) holder;
                        vh.playPraiseAnimation();
                        CommentViewData comment = likedComment;
                        vh.setLikeCount(comment.getLikeNum());
                    }
                    commentAdapter.likeComment(position, getRecyclerView().getHeaders_includingRefreshCount());
                }

                EventBus.getDefault().post(new CommentActionEvent(newsId,
                        parentCommentId, params.mCommentId, 1));
            }
        });
    }

    /**
     * 删除评论
     *
     * @param comment  评论对象
     * @param position 被点击的位置
     */
    private void deleteComment(CommentViewData comment, final int position) {
        if (comment != null) {
            int commentId = comment.getId();
            Api.deleteComment(commentId, new DeleteCommentCallback(this, commentId,
                    null, this, position));
        }
    }

    @Override
    public String getCommentText() {
        return commentTv.getText().toString();
    }

    @Override
    public void setCommentText(String commentTextTemp) {
        if (debugFlag.isEnabled())
            Log.d("Comment", "---setCommentText---commentTextTemp:" + commentTextTemp);
        if (commentTv != null) {
            commentTv.setText(commentTextTemp);
        }
    }

    @Override
    public void pushComments(int newsId, CommentEntity commentEntity, String contentStr, int sourceId, int type) {
        if (debugFlag.isEnabled()) {
            Log.d("Comment", "---pushComments--newsId:" + newsId + ",commentEntity:" + commentEntity + ",content:" + contentStr);
        }
        if (secondaryDialog != null) {
            secondaryDialog.close();
        }

        if (commentEntity != null) {
            Api.postComment(newsId, new CommentPost(commentEntity.id, contentStr),
                    new ReplyCallback(this, null, this, newsId, contentStr, type));
        }
    }

    /**
     * Debug flag for logging.
     */
    public static final DebugFlag debugFlag = new DebugFlag();


    public  final XRecyclerView getRecyclerView() {
        XRecyclerView xRecyclerView = this.recyclerView;
        return xRecyclerView;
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
