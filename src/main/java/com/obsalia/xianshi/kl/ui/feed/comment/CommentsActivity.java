/*
 * Shows an article's comments in an XRecyclerView backed by the items list, loaded page by page
 * through CommentPresenter, which calls back showComments, onPageLoaded or onPageFailed. Taps on
 * the input, a comment body or a like icon open CommentDialogFragment or send like requests, and
 * the dialog hands its text back through submitComment. Likes, deletions and replies come back as
 * EventBus events, which the subscriber methods apply to the adapter; the activity registers in
 * initData and unregisters in onDestroy.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.TypeData;
import com.obsalia.xianshi.kl.entity.body.CommentPost;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.feed.adapter.CommentAdapter;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.obsalia.xianshi.kl.viewholder.BaseViewHolder;
import com.obsalia.xianshi.kl.viewholder.CommentViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of one article (extra "news_id", a NewsEntry), page by page. Liking, replying and
 * commenting work as on the detail page; the result is RESULT_OK once anything changed, so the
 * detail page reloads its comments.
 */
public class CommentsActivity extends BaseMvpActivity<CommentPresenter> implements
        BaseViewHolder.ItemClickListener, CommentDialogFragment.CommentInputCallback {

    /**
     * True between onStart and onStop (read by TaskUriHandler for the comment reward).
     */
    public static boolean visible;

    private XRecyclerView recyclerView;
    private ConnectErrorView errorView;
    private TextView emptyView;
    private TextView commentInput;
    /**
     * Shared with CommentAdapter by reference, so every change here has to be followed by a notify
     * call before the list redraws.
     */
    private final List<TypeData> items = new ArrayList<>();
    private CommentAdapter adapter;
    private CommentDialogFragment commentDialog;
    private NewsEntry news;
    /**
     * Zero-based index of the last page asked for; onLoadMore raises it before the request and
     * onPageFailed lowers it again, so a failed page 2 is asked for as page 2 on the next
     * load-more.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_comments;
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.all_comments_title);
        // Registered before the first load so that like, delete and reply events posted from here
        // on reach the subscriber methods below.
        EventBus.getDefault().register(this);
        // Must run before the loadComments call below, which reads news.getId(), so the extra has
        // to be present in the intent.
        setNews((NewsEntry) getIntent().getParcelableExtra("news_id"));
        recyclerView = findViewById(R.id.all_comments_list);
        errorView = findViewById(R.id.all_comments_error);
        emptyView = findViewById(R.id.all_comments_empty);
        commentInput = findViewById(R.id.all_comments_input);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(items, actionListener);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // The loading state lasts until onPageLoaded hides the error view or onPageFailed switches
        // it to the error state.
        errorView.showLoading();
        presenter.loadComments(this, news.getId(), page);
    }

    @Override
    protected void initListeners() {
        commentInput.setOnClickListener(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error view retries from the first page.
                page = 0;
                presenter.loadComments(CommentsActivity.this, news.getId(), page);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // showComments turns load-more off after an empty appended page; a pull-to-refresh
                // starts over, so it is turned back on here.
                recyclerView.setLoadingMoreEnabled(true);
                presenter.loadComments(CommentsActivity.this, news.getId(), page);
            }

            @Override
            public void onLoadMore() {
                presenter.loadComments(CommentsActivity.this, news.getId(), ++page);
            }
        });
    }

    @Override
    protected void handleViewClick(View v) {
        // The dialog opens only when UserSession.requireLogin() returns false, and it is kept in
        // commentDialog so submitComment can reach it.
        if (v.getId() == R.id.all_comments_input && !UserSession.requireLogin()) {
            commentDialog = CommentDialogFragment.newInstance(news.getId());
            commentDialog.show(getFragmentManager(), "CommentDialogFragment");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    public void setNews(NewsEntry news) {
        this.news = news;
    }

    public void showComments(List<CommentEntity> comments, boolean append) {
        // With append false the list is replaced (first page or refresh); null comments count as
        // an empty page.
        if (!append) {
            items.clear();
        }
        if (comments != null) {
            items.addAll(comments);
        }
        // An empty appended page marks the end: page 3 coming back with no comments stops further
        // load-more until the next refresh.
        if (append && (comments == null || comments.isEmpty())) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when nothing at all is listed, whichever page was asked for.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A page was loaded (CommentPresenter.hideLoading).
     */
    public void onPageLoaded() {
        errorView.setVisibility(View.GONE);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * A page failed to load (CommentPresenter.showError).
     */
    public void onPageFailed() {
        // Undoes the ++page of onLoadMore so the next load-more asks for the same page; at page 0
        // there is nothing to undo.
        if (page > 0) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // When comments are already on screen a failure leaves them shown; the error view appears
        // only over an empty list.
        if (items.isEmpty()) {
            errorView.showError();
        }
    }

    /**
     * The server accepted a like (CommentPresenter.updateComment).
     */
    public void postLikeEvent(CommentEntity comment) {
        // Posted on the event bus rather than applied to the adapter directly, so onNewLikeEvent
        // here and any other registered page apply the like the same way.
        EventBus.getDefault().post(new NewLikeEvent(comment.id, comment.id, true));
    }

    @Override
    public void onItemClick(BaseViewHolder holder, View target) {
        if (!(holder instanceof CommentViewHolder) || UserSession.requireLogin()) {
            return;
        }
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        final CommentEntity comment = commentHolder.getComment();
        if (target.equals(commentHolder.getContentView())) {
            commentDialog = CommentDialogFragment.newInstance(news.getId(), comment);
            commentDialog.show(getFragmentManager(), "CommentDialogFragment");
        } else if (target.equals(commentHolder.getLikeView())) {
            // The like icon toggles: a liked comment is unliked by a delete request whose success
            // posts an unlike event; otherwise the presenter sends the like and reports back
            // through postLikeEvent.
            if (comment.isLike()) {
                ApiRequests.deleteLikeWithParams(news.getId(), new LikeParams(comment.id), new BaseSubscriber<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        EventBus.getDefault().post(new NewLikeEvent(comment.id, comment.id, false));
                    }
                });
            } else {
                presenter.likeComment(this, news.getId(), comment);
            }
        }
    }

    /**
     * Created with the instance, so it already exists when initData passes it to the adapter.
     */
    private final CommentAdapter.CommentActionListener actionListener = new CommentAdapter.CommentActionListener() {
        @Override
        public void onCommentClick(CommentEntity comment) {
            Navigator.openSecondaryComment(CommentsActivity.this, comment);
        }

        @Override
        public void onReplyClick(SecondaryComment comment, int firstLevelId) {
            if (UserSession.requireLogin()) {
                return;
            }
            // A reply to a second-level comment opens the dialog at level 3 with the first-level
            // id, so submitComment can post a NewReplyEvent for the right thread.
            commentDialog = CommentDialogFragment.newInstance(news.getId(), comment.toCommentEntity(), firstLevelId, 3);
            commentDialog.show(getFragmentManager(), "CommentDialogFragment");
        }
    };

    @Override
    public String getDraft() {
        return commentInput.getText().toString();
    }

    @Override
    public void saveDraft(String draft) {
        commentInput.setText(draft);
    }

    @Override
    public void submitComment(int newsId, @Nullable final CommentEntity replyTo, String content, final int firstLevelId, final int level) {
        if (commentDialog != null) {
            commentDialog.cancelComment();
        }
        // A top-level comment carries only the text; a reply also carries the id of the comment it
        // answers.
        CommentPost post = replyTo == null ? new CommentPost(content) : new CommentPost(replyTo.id, content);
        ApiRequests.postComment(newsId, post, new BaseSubscriber<BaseResult<CommentEntity>>() {
            @Override
            public void onSuccess(BaseResult<CommentEntity> result) {
                ToastUtil.getInstance().showById(R.string.request_success);
                if (replyTo == null) {
                    // The new top-level comment goes first in the list and RESULT_OK makes the
                    // detail page reload; replies are applied by onNewReplyEvent, which sets
                    // RESULT_OK itself.
                    items.add(0, result.getData());
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    setResult(RESULT_OK);
                } else {
                    // Level 2 answers the first-level comment itself, level 3 one of its replies.
                    EventBus.getDefault().post(new NewReplyEvent(level == 2, firstLevelId, result.getData()));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewLikeEvent(NewLikeEvent event) {
        // Every like event, whatever page posted it, marks the result as changed.
        adapter.applyLike(event, recyclerView.getHeaders_includingRefreshCount());
        setResult(RESULT_OK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentActionEvent(CommentActionEvent event) {
        // Deletions on other articles are ignored; only matching ones change the list and the
        // result.
        if (news.getId() == event.newsId) {
            adapter.applyDelete(event, recyclerView.getHeaders_includingRefreshCount());
            setResult(RESULT_OK);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewReplyEvent(NewReplyEvent event) {
        adapter.applyReply(event, recyclerView.getHeaders_includingRefreshCount());
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
