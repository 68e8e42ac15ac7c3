/*
 * Shows one news article with its comments: a header holding the article page and a share row, a
 * comment list below it, and a bottom bar for commenting, liking and sharing. initData takes a
 * NewsEntry from the launch extras, or asks the presenter to fetch one by the id in a push link,
 * which then arrives through setNews; loadNews builds the header, shows the spinner and arms a
 * one-shot read report. The list stays hidden until a FlagEvent reports whether the page loaded; a
 * successful load starts the comment requests, whose results come back through onCommentsLoaded
 * and onMoreCommentsLoaded. Those callbacks and the comment actions all edit the shared items
 * list, which the CommentAdapter draws, offsetting list indexes by the recycler view's header
 * count. EventBus events keep likes, replies and deletions in step with other screens, and
 * onDestroy sends the read time before the reporter is detached.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.ListCallback;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.entity.AllCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.NewsDetailEmptyBean;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.SeeAllCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.TypeData;
import com.obsalia.xianshi.kl.entity.body.CommentPost;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.event.DismissEvent;
import com.obsalia.xianshi.kl.event.ErrorReportEvent;
import com.obsalia.xianshi.kl.event.FlagEvent;
import com.obsalia.xianshi.kl.event.NewsSelectEvent;
import com.obsalia.xianshi.kl.event.NoopEvent;
import com.obsalia.xianshi.kl.event.RetryEvent;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;
import com.obsalia.xianshi.kl.ui.tag.TagView;
import com.obsalia.xianshi.kl.ui.feed.adapter.CommentAdapter;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentActionEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentDialogFragment;
import com.obsalia.xianshi.kl.ui.feed.comment.CommentsActivity;
import com.obsalia.xianshi.kl.ui.feed.comment.NewLikeEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.NewReplyEvent;
import com.obsalia.xianshi.kl.ui.feed.comment.SecondaryComment;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.ui.task.TaskConfigManager;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.obsalia.xianshi.kl.view.NewsDetailHeaderView;
import com.obsalia.xianshi.kl.view.NewsDetailShareView;
import com.obsalia.xianshi.kl.viewholder.BaseViewHolder;
import com.obsalia.xianshi.kl.viewholder.CommentViewHolder;
import com.obsalia.xianshi.kl.viewholder.SeeAllLabelViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseMvpActivity implements ListCallback,
        BaseViewHolder.ItemClickListener, CommentDialogFragment.CommentInputCallback {
    /**
     * True only while some instance is between onStart and onStop. Being static, it can be read
     * without holding a reference to the activity.
     */
    public static boolean visible;

    @BindView(R.id.fake_comment_edit)
    TextView mCommentFakeButton;
    @BindView(R.id.comment_ll)
    FrameLayout mCommentLinearLayout;
    @BindView(R.id.like_ll)
    FrameLayout mLikeLinearLayout;
    @BindView(R.id.share_ll)
    FrameLayout mShareLinearLayout;

    @BindView(R.id.comment_count)
    TextView mCommentCount;
    @BindView(R.id.like_count)
    TextView mLikeCount;
    @BindView(R.id.comment_icon)
    ImageView mCommentIcon;
    @BindView(R.id.like_icon)
    ImageView mLikeIcon;
    @BindView(R.id.share_icon)
    ImageView mShareIcon;
    @BindView(R.id.like_count_bg)
    FrameLayout mLikeCountBg;
    @BindView(R.id.comment_count_bg)
    FrameLayout mCommentCountBg;

    @BindView(R.id.comment_recycler_view)
    XRecyclerView mRecyclerView;
    @BindView(R.id.error_view)
    ConnectErrorView mErrorView;
    /**
     * The same list object is handed to CommentAdapter, so every change here must be followed by a
     * notify call. An index in this list equals the adapter position minus
     * getHeaders_includingRefreshCount().
     */
    List<TypeData> items=new ArrayList<>();

    private NewsDetailHeaderView headerView;
    CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays null when the extras carry no entry, for example while a push-link article is still
     * being fetched. Most handlers return early in that case.
     */
    private @Nullable
    NewsEntry news;
    TextView readCountView;
    /**
     * A new Timer is created on each loadNews call and cancelled in onDestroy.
     */
    Timer timer;
    TagView statsReporter;
    private CommentDialogFragment commentDialog;
    /**
     * Set by markNoComments and read only by showEmptyComments.
     */
    private boolean noComments;
    /**
     * onCommentsError decrements this but never below zero, and replaces the list with the error
     * row only once it is zero.
     */
    private int pendingLoads;
    /**
     * Replaced by the "font_size" extra when extras exist; Bundle.getInt gives 0 if that key is
     * absent. Passed to the header in addHeaderViews.
     */
    private int fontSize = 1;
    /**
     * Set in initData; reportReadTime measures the time on the page from here.
     */
    private long startTime;
    /**
     * The comment total currently shown. It changes only through updateCommentCount.
     */
    private int commentCount;
    //从全部评论页返回且有更新时，评论加载完成后滚动到评论区
    private boolean scrollAfterPost = false;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent() calls see its extras. initData is not run
        // again here, so the screen does not reload by itself.
        setIntent(intent);
    }

    protected NewsDetailPresenter newPresenter() {
        return new NewsDetailPresenter(this);
    }

    @Override
    protected void initData() {
        // Registered before anything is loaded, so a FlagEvent posted while the header page loads
        // cannot be missed. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initToolbar();
        // Must run before loadNews, because addHeaderViews attaches the header to this recycler
        // view.
        initRecyclerView();
        scrollAfterPost = false;
        commentCount = 0;
        startTime = System.currentTimeMillis();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Under the key "news_id" the bundle carries a whole NewsEntry parcelable, not an id.
            // onItemClick passes it to CommentsActivity the same way.
            news = bundle.getParcelable("news_id");
            fontSize = bundle.getInt("font_size");
            //从推送通知打开时带入的链接
            String uri = bundle.getString("push_notification_bundle");
            // For a push link, the article is fetched by its "newsId" query parameter. If the
            // extras held no entry, loadNews below returns at once, and setNews does the loading
            // later.
            if (uri != null) {
                String id = Uri.parse(uri).getQueryParameter("newsId");
                ((NewsDetailPresenter) presenter).loadNews(this, Integer.parseInt(id));
            }
        }
        loadNews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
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

    /**
     * Does nothing without an entry. Otherwise it shows the spinner, which stays until a FlagEvent
     * arrives; builds the header; creates the stats reporter before the timer, because the timer
     * task uses it; and schedules the read report.
     */
    private void loadNews() {
        if (news == null) {
            return;
        }

        mErrorView.showLoading();
        addHeaderViews(news);
        initStats();
        timer = new Timer();
        scheduleReadReport(news.getId());
    }

    /**
     * Fires once, 20 seconds after scheduling, on the Timer's background thread. If the user is
     * logged in at that moment, it sends type 1 with {"newsId": id, "elapse": 20}. A user who
     * leaves after 8 seconds never triggers it, because onDestroy cancels the timer.
     */
    @SuppressLint("CheckResult")
    private void scheduleReadReport(final int newsId) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if(UserSession.isLoggedIn()) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("newsId", newsId);
                        json.put("elapse", 20);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    statsReporter.reportUser(1,json.toString());
                }
            }
        };
        timer.schedule(timerTask, 20 * 1000L);
    }


    private void initToolbar() {
        setTitleRes(R.string.details_page);
        setMenuIconRes(R.drawable.ic_more);
        // The reward counter view is inflated only when reads remain. Otherwise readCountView
        // stays null, and onReadAwardNumChange skips its work.
        int remainingReads = TaskConfigManager.getInstance().getRemainingReads();
        if (remainingReads>0) {
            setMenuRightViewRes(R.layout.read_reward_chance);
            readCountView = (TextView) toolBar.findViewById(R.id.tv_read_count);
            readCountView.setText(""+remainingReads);
        }
        // The toolbar menu shares with onlyShare false, while the bottom share button passes true.
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(NewsDetailActivity.this, 30006);
                shareNews(false);
            }
        });
    }

    /**
     * The adapter gets the shared items list and commentListener for its row callbacks. The list
     * starts INVISIBLE, so it keeps its layout space, and onWebViewPageFinishedEvent reveals it.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(items,commentListener);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * The article view and the share row are wrapped in one vertical container and added as a
     * single header, so both scroll above the comments as one unit.
     */
    private void addHeaderViews(@NonNull NewsEntry entry) {
        LinearLayout headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        headerView = new NewsDetailHeaderView(this);
        headerView.showEntry(entry,fontSize);
        headerContainer.addView(headerView);
        NewsDetailShareView shareView = new NewsDetailShareView(this);
        shareView.setDetail(entry);
        shareView.setOnClickShareListener(shareListener);
        headerContainer.addView(shareView);
        mRecyclerView.addHeaderView(headerContainer);
    }

    /**
     * The TagView serves only as a stats reporter tied to this activity. It is detached in
     * onDestroy, after the final read-time report.
     */
    private void initStats() {
        statsReporter = new TagView(this);
        statsReporter.attachView(this);
    }

    /**
     * Holds the last report popup built in onNewsDetailEvent, so the feedback callback can dismiss
     * it on success.
     */
    private ReportPopupWindow reportDialog;

    @Override
    protected void initListeners() {
        // The four bottom-bar views use the activity as their click listener, and their clicks
        // arrive in handleViewClick.
        mCommentLinearLayout.setOnClickListener(this);
        mLikeLinearLayout.setOnClickListener(this);
        mShareLinearLayout.setOnClickListener(this);
        mCommentFakeButton.setOnClickListener(this);
        commentAdapter.setClickListener(this);
        // Tapping the error view reloads the header page only when a network is available;
        // otherwise it shows a toast. The spinner then waits for the next FlagEvent.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(NewsDetailActivity.this)) {
                    if (headerView != null) {
                        headerView.loadPage();
                        mErrorView.showLoading();
                    }
                }else {
                    ToastUtil.getInstance().showById(R.string.error_network_unavailable);
                }
            }
        });
    }

    @Override
    protected void handleViewClick(View target) {
        // Every action below needs the article's id, so clicks are ignored until an entry exists.
        if (news == null){
            return;
        }

        switch (target.getId()) {
            case R.id.comment_ll:
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem  = layoutManager.findLastVisibleItemPosition();
                // Worked case: when positions 1 and 2 are the only visible items, the list jumps
                // so that position 3 sits at the top. From any other scroll state it goes back to
                // position 1.
                if (firstVisibleItem == 1 && (lastVisibleItem == 1 || lastVisibleItem == 2)) {
                    layoutManager.scrollToPositionWithOffset(3, 0);
                } else {
                    mRecyclerView.scrollToPosition(1);
                }
                Analytics.trackEvent(this, 30003);
                break;
            case R.id.like_ll:
                // ensureLoggedIn returns true when the user is not logged in and has been sent to
                // the login screen.
                if (ensureLoggedIn()) {
                    return;
                }
                // The like button switches state. An unlike updates the UI only after the delete
                // request succeeds, in unlike; a like updates it through onNewsLiked.
                if (news.isLike()) {
                    unlike(news.getId());
                } else {
                    ((NewsDetailPresenter) presenter).likeNews(this, news.getId());
                    Analytics.trackEvent(this, 30004);
                }
                break;
            case R.id.share_ll:
                shareNews(true);
                Analytics.trackEvent(this, 30005);
                break;
            case R.id.fake_comment_edit:
                if (ensureLoggedIn()) {
                    return;
                }
                // A dialog without a target comment posts a top-level comment. It is kept in
                // commentDialog so postComment can close it.
                commentDialog = CommentDialogFragment.newInstance(news.getId());
                commentDialog.show(getFragmentManager(), "CommentDialogFragment");
                Analytics.trackEvent(this, 30002);
            default:
                break;
        }

    }

    /**
     * Its sense is inverted: false means the caller may continue, and true means the login screen
     * was opened with the slide-in animation and the caller should stop.
     */
    private boolean ensureLoggedIn() {
        if (UserSession.isLoggedIn()) {
            return false;
        } else {
            navigateTo(LoginActivity.class);
            overridePendingTransition(R.anim.presentin, R.anim.activity_stay);
            return true;
        }
    }

    /**
     * The onlyShare flag is passed to the presenter unchanged; the menu sends false and the share
     * button sends true.
     */
    private void shareNews(boolean onlyShare) {
        ((NewsDetailPresenter) presenter).shareNews(news,onlyShare);
    }

    @Override
    public String getDraft() {
        // The fake edit box holds the unsent text between dialog openings, and the dialog reads
        // and writes it through these two callbacks.
        return mCommentFakeButton.getText().toString();
    }

    @Override
    public void saveDraft(String draft) {
        mCommentFakeButton.setText(draft);
    }
    /**
     * Stays 0 until the first post. postComment sets it when a request is sent.
     */
    private long lastCommentTime;
    @Override
    public void submitComment(int newsId, @Nullable CommentEntity replyTo, String comment, int position, int reply_level) {
        //如果是3级评论，还可以继续回复，传一下position
        //避免重复提交
        if (lastCommentTime != 0) {
            // Worked case: after a post at time t, a submit at t+2500 ms or exactly t+3000 ms only
            // shows the hint and drops the text, while one at t+3001 ms is posted.
            long interval = System.currentTimeMillis() - lastCommentTime;
            if (interval <= 3000) {
                ToastUtil.getInstance().show(getResources().getString(R.string.push_coment_interval_limit_hint));
            } else {
                postComment(newsId,replyTo,comment,position,reply_level);
            }
        } else {
            postComment(newsId,replyTo,comment,position,reply_level);
        }
    }
    //详情网页加载完成后显示评论并刷新计数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewPageFinishedEvent(FlagEvent event) {
        // Visibility changes before the null check, so the error view is hidden even without an
        // entry. Only with an entry does it load comments and refresh the bottom-bar counters.
        if (event.getEnabled()) {
            mRecyclerView.setVisibility(View.VISIBLE);//显示评论
            mErrorView.setVisibility(View.GONE);//隐藏错误
            if (news == null) {
                return;
            }
            loadComments(news);
            updateCounters(news);
        } else {
            mErrorView.showError();
            mErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);//隐藏评论
        }

    }

    /**
     * The local commentCount shadows the field, so this shows the entry's own counts without
     * changing commentCount. Each background drawable's level is set to the raw count.
     */
    private void updateCounters(@NonNull NewsEntry entry) {
        mLikeIcon.setSelected(entry.isLike());
        int likeCount = entry.getLikeNum();
        int commentCount = entry.getCommentNum();
        String likeText = formatCount(likeCount);
        String commentText = formatCount(commentCount);
        Drawable likeCountBgDrawable = mLikeCountBg.getBackground();
        if (likeCountBgDrawable != null){
            likeCountBgDrawable.setLevel(likeCount);
        }
        Drawable mCommentCountBgDrawable = mCommentCountBg.getBackground();
        if (mCommentCountBgDrawable != null){
            mCommentCountBgDrawable.setLevel(commentCount);
        }
        mLikeCount.setText(likeText);
        mCommentCount.setText(commentText);
    }

    /**
     * Passes 0 as the last argument. The result arrives in onCommentsLoaded.
     */
    private void loadComments(@NonNull NewsEntry entry) {
        ((NewsDetailPresenter) presenter).loadComments(this, entry.getId(), 0);
    }

    public void onNewsLiked() {
        setLikeState(true);
    }

    /**
     * The icon is always updated. The counter changes only when the state really flips, so
     * repeated calls cannot count twice. Example: liked false with 5 likes, then
     * setLikeState(true) gives 6 and the text "6"; calling it again with true changes nothing.
     */
    private void setLikeState(boolean isLike) {
        mLikeIcon.setSelected(isLike);
        if (news == null){
            return;
        }
        if (news.isLike() == isLike) {
            return;
        }

        news.setLike(isLike);
        news.setLikeNum(news.getLikeNum() + (isLike ? 1 : -1));
        int likeCount = news.getLikeNum();
        String likeText = formatCount(likeCount);
        mLikeCount.setText(likeText);

        Drawable likeCountBgDrawable = mLikeCountBg.getBackground();
        if (likeCountBgDrawable != null){
            likeCountBgDrawable.setLevel(likeCount);
        }
        // Posts the updated entry with false, so other subscribers can show the new like state.
        EventBus.getDefault().post(new NewsSelectEvent(news, false));
    }


    /**
     * Counts above 999 are capped: 999 gives "999" and 1000 gives "999+". Locale.CHINA keeps %d in
     * ASCII digits.
     */
    private String formatCount(int count) {
        String countText = String.format(Locale.CHINA, "%d", count);
        if (count > 999) {
            countText = "999+";
        }
        return countText;
    }

    public void postCommentEvent(CommentEntity commentEntity) {
        // The comment's id fills both id arguments and the flag is true. This activity's own
        // handler passes the event to CommentAdapter.applyLike.
        EventBus.getDefault().post(new NewLikeEvent(commentEntity.id, commentEntity.id, true));
    }

    @Override
    public void onItemClick(BaseViewHolder holder, View target) {
        if (news == null){
            return;
        }
        // Comment rows need a logged-in user. Tapping the content opens a reply dialog aimed at
        // that comment; tapping the like view likes or unlikes it.
        if (holder instanceof CommentViewHolder) {
            //未登录时跳转到登录页
            if (ensureLoggedIn()) {
                return;
            }
            CommentViewHolder custom = (CommentViewHolder) holder;
            CommentEntity comment = custom.getComment();
            if (target.equals(custom.getContentView())) {
                commentDialog = CommentDialogFragment.newInstance(news.getId(), comment);
                commentDialog.show(getFragmentManager(), "CommentDialogFragment");
            } else if (target.equals(custom.getLikeView())) {
                if (ensureLoggedIn()) {
                    return;
                }
                // A liked comment is unliked through the API. Either way the result comes back as
                // a NewLikeEvent handled by the adapter.
                if (comment.isLike()) {
                    unlikeComment(news.getId(), comment);
                } else {
                    ((NewsDetailPresenter) presenter).likeComment(this, news.getId(), comment);
                }
            }
        } else if (holder instanceof SeeAllLabelViewHolder) {
            // The see-all row opens CommentsActivity with request code 1, and onActivityResult
            // checks for that code.
            Bundle bundle=new Bundle();
            bundle.putParcelable("news_id",news);
            navigateToForResult(CommentsActivity.class, bundle, 1);
        }
    }

    /**
     * Inserts the new comment right after every AllCommentsLabelBean found. Example: items [label,
     * c1, seeAll] with header count h gives [label, new, c1, seeAll], then notifyItemInserted(h+1)
     * and a scroll to h+1. Each insertion raises the count by one.
     */
    public void addNewComment(final CommentEntity comment) {
        boolean hasCommentLabel = false;
        //找到AllCommentsLabelBean对象
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AllCommentsLabelBean) {
                hasCommentLabel = true;
                items.add(i + 1, comment);
                updateCommentCount(commentCount + 1);
                commentAdapter.notifyItemInserted(i + 1
                        + mRecyclerView.getHeaders_includingRefreshCount());
                layoutManager.scrollToPositionWithOffset(
                        i + 1 + mRecyclerView.getHeaders_includingRefreshCount(), 0);
            }
        }
        // With no label in the list (none loaded yet, or only an empty/error row), the list is
        // rebuilt as label, new comment, see-all row, and the new comment is scrolled to the top.
        if (!hasCommentLabel) {
            items.clear();
            updateCommentCount(commentCount + 1);
            AllCommentsLabelBean allCommentsLabel = new AllCommentsLabelBean();
            items.add(allCommentsLabel);
            items.add(comment);
            SeeAllCommentsLabelBean seeAllComment = new SeeAllCommentsLabelBean();
            items.add(seeAllComment);
            commentAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(1 + mRecyclerView.getHeaders_includingRefreshCount(), 0);
        }
    }

    public void addReply(final CommentEntity reply, final CommentEntity comment) {
        // The reply is added inside its parent comment, and only that row is redrawn. indexOf
        // finds the parent by equals().
        comment.addReply(reply);
        int index = items.indexOf(comment);
        commentAdapter.notifyItemChanged(index + mRecyclerView.getHeaders_includingRefreshCount());
        layoutManager.scrollToPositionWithOffset(index + mRecyclerView.getHeaders_includingRefreshCount(), 0);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and before statsReporter.detachView, so the reporter is still
        // usable.
        reportReadTime();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer discards a read report that has not fired yet, so it cannot run
        // after the page is gone.
        if (mRecyclerView != null){
            mRecyclerView.destroy();
        }
         //计时器
        if (timer != null) {
            timer.cancel();
        }
        if (statsReporter != null) {
            statsReporter.detachView();
        }
    }

    /**
     * Elapsed time is sent in whole seconds, truncated: 65,400 ms becomes 65. It uses the same
     * report type 1 as the 20-second report and needs both an entry and a logged-in user.
     */
    private void reportReadTime() {
        long endTime = System.currentTimeMillis();
        long elapse = endTime-startTime;
        if (news != null && UserSession.isLoggedIn()) {
            JSONObject json = new JSONObject();
            try {
                json.put("newsId",news.getId());
                json.put("elapse",elapse/1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            statsReporter.reportUser(1,json.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadAwardNumChange(NoopEvent event) {
        // readCountView is null when no reward counter was inflated, so there is nothing to
        // update. When no reads remain, every toolbar child tagged "read_award_menu_tag" is
        // hidden.
        if (readCountView != null) {
            int remainingReads = TaskConfigManager.getInstance().getRemainingReads();
            if (remainingReads > 0) {
                readCountView.setText(""+remainingReads);
            } else {
                for (int i = 0; i < toolBar.getChildCount(); i ++) {
                    if ("read_award_menu_tag".equals(toolBar.getChildAt(i).getTag())) {
                        toolBar.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed(), so the event goes out as this screen is finishing.
        EventBus.getDefault().post(RetryEvent.create());
    }

    public void setNews(NewsEntry news) {
        // Receives an entry fetched by id and runs the same loading path as an entry passed in the
        // extras.
        this.news = news;
        loadNews();
    }

    public void onNewsNotFound()
    {
        // The entry may be null here when a push-link fetch failed. The event carries true, unlike
        // the false posted by setLikeState.
        EventBus.getDefault().post(new NewsSelectEvent(news, true));
        ToastUtil.getInstance().showById(R.string.news_not_exists);
        finish();
    }

    /**
     * The article of a push link could not be fetched: the error view shows in place of the
     * spinner.
     */
    public void onNewsError() {
        mErrorView.showError();
    }

    public void onCommentsLoaded(List<TypeData> data, boolean refresh) {
        // With refresh false the list is replaced and redrawn. With refresh true it is left
        // unchanged. Either way, the next request is made.
        if (!refresh){
            items.clear();
            items.addAll(data);
            commentAdapter.notifyDataSetChanged();
        }
        //需要评论数量
        requestComments();
    }

    public void onCommentsRetry() {
        requestComments();
    }

    /**
     * Passes 0 as the last argument, and only with an entry.
     */
    private void requestComments() {
        if (news != null) {
            ((NewsDetailPresenter) presenter).loadAllComments(this, news.getId(), 0);
        }
    }

    public void onMoreCommentsLoaded(List<TypeData> data, boolean refresh) {
        if (! refresh){
            // The batch is appended, and the count is its size minus the leading header. Example:
            // 6 items give 5, and 1 or 0 items give 0. A see-all row is then appended after the
            // batch.
            int size = data.size();
            items.addAll(data);
            updateCommentCount(size>1?size-1:0); // 数据中多了一个头需要-1
            SeeAllCommentsLabelBean label=new SeeAllCommentsLabelBean();
            items.add(label);
            commentAdapter.notifyDataSetChanged();
            // Set by onActivityResult when CommentsActivity reports changes, so the reloaded
            // comments are brought back into view.
            if (scrollAfterPost){
                layoutManager. scrollToPositionWithOffset(3, 0);
            }
        }
    }

    public void onCommentsError() {
        if (pendingLoads > 0) {
            pendingLoads --;
        }
        // The list is cleared and redrawn before the single error row is inserted at the first
        // position after the headers.
        if (pendingLoads == 0) {
            items.clear();
            commentAdapter.notifyDataSetChanged();

            NewsDetailEmptyBean emptyData = new NewsDetailEmptyBean();
            emptyData.setMessage(getString(R.string.net_request_error));
            items.add(0, emptyData);
            commentAdapter.notifyItemInserted(mRecyclerView.getHeaders_includingRefreshCount());
        }
    }

    public void onEmptyAction() {

    }

    public void markNoComments() {
        noComments = true;
    }

    public void showEmptyComments() {

        // Runs only after markNoComments. The list is cleared and redrawn, then one empty-message
        // row is inserted right after the headers.
        if (noComments) {
            NewsDetailEmptyBean emptyData = new NewsDetailEmptyBean();
            emptyData.setMessage(getString(R.string.empty_comment_data));
            items.clear();
            commentAdapter.notifyDataSetChanged();
            items.add(0, emptyData);
            commentAdapter.notifyItemInserted(mRecyclerView.getHeaders_includingRefreshCount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the all-comments screen. RESULT_OK reloads the comments and sets the
        // scroll flag; any other result clears the flag.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadComments(news);
            scrollAfterPost = true;
        } else {
            scrollAfterPost = false;
        }
    }

    private void updateCommentCount(int count) {
        // Besides updating the counter text, each call sets the activity result to RESULT_OK with
        // "allCommentNum", so whoever opened this screen receives the latest count when it
        // finishes.
        commentCount = count;
        mCommentCount.setText(""+commentCount);
        Intent intent = new Intent();
        intent.putExtra("allCommentNum", commentCount);
        setResult(RESULT_OK, intent);
    }

    private ReportPopupWindow.OnReportListener reportListener = new ReportPopupWindow.OnReportListener() {
        @Override
        public void onReport(ReportPopupWindow.ReportType type, String feedback) {
            // The report type chooses the request: REPORT goes to reportNews and ERROR_RECOVERY to
            // sendFeedback. Both share the same callback.
            switch (type){
                case REPORT:
                    Analytics.trackEvent(NewsDetailActivity.this,30012);
                    ApiRequests.reportNews(news.getId(),feedback,createFeedbackCallback());
                    break;
                case ERROR_RECOVERY:
                    Analytics.trackEvent(NewsDetailActivity.this,30013);
                    ApiRequests.sendFeedback(news.getId(),feedback,createFeedbackCallback());
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsDetailEvent(ErrorReportEvent event) {
        if (event == null){
            return;
        }
        // The popup is anchored to the window's decor view.
        View rootView = getWindow().getDecorView();
        switch (event.type){
            case REPORT:
                // One analytics event is recorded before the login check and another after it, so
                // both a bare tap and an opened popup are counted.
                Analytics.trackEvent(this,30009);
                if (ensureLoggedIn()) {
                    return;
                }
                Analytics.trackEvent(this,30010);
                reportDialog = new ReportPopupWindow.ReportPopupBuilder(this)
                        .setTitle(getString(R.string.report_reason_title))
                        .setHint(getString(R.string.feedback_hint))
                        .setOptions(ReportPopupWindow.ReportType.REPORT,getResources().getStringArray(R.array.report))
                        .setListener(reportListener)
                        .build();
                reportDialog.showAt(rootView);
                break;
            case ERROR_RECOVERY:
                Analytics.trackEvent(this,30008);
                if (ensureLoggedIn()) {
                    return;
                }
                Analytics.trackEvent(this,30011);
                reportDialog = new ReportPopupWindow.ReportPopupBuilder(this)
                        .setTitle(getString(R.string.error_recovery_reason_title))
                        .setHint(getString(R.string.feedback_hint))
                        .setOptions(ReportPopupWindow.ReportType.ERROR_RECOVERY,getResources().getStringArray(R.array.error_recovery))
                        .setListener(reportListener)
                        .build();
                reportDialog.showAt(rootView);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatOperationActionEvent(DismissEvent event) {

    }

    /**
     * A loading-style subscriber is built for each request. Success dismisses the current report
     * popup and shows a thank-you toast.
     */
    private LoadingSubscriber<BaseResult> createFeedbackCallback() {
        return new LoadingSubscriber<BaseResult>(this, null) {
            @Override
            public void onSuccess(BaseResult data) {
                reportDialog.dismiss();
                ToastUtil.getInstance().show(getString(R.string.feedback_success));
            }
        };
    }

    private void unlike(int newsId) {
        // The like state and counter change only after the server confirms the delete.
        ApiRequests.deleteLike(newsId,new BaseSubscriber<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                setLikeState(false);
            }
        });
    }
    private void unlikeComment(final int newsId, final CommentEntity comment) {
        // On success it posts a NewLikeEvent with false, and the adapter updates the row through
        // onReceiveNewLikeEvent.
        ApiRequests.deleteLikeWithParams(newsId,new LikeParams(comment.id),new BaseSubscriber<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                EventBus.getDefault().post(new NewLikeEvent(comment.id, comment.id, false));
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewReplyEvent(NewReplyEvent event) {
        if (commentAdapter != null && mRecyclerView != null) {
            // The header count lets the adapter turn list indexes into adapter positions.
            commentAdapter.applyReply(event, mRecyclerView.getHeaders_includingRefreshCount());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewLikeEvent(NewLikeEvent event){
        if (commentAdapter != null && mRecyclerView != null){
            commentAdapter.applyLike(event, mRecyclerView.getHeaders_includingRefreshCount());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentActionEvent(CommentActionEvent event) {
        // Deletions are applied only when the event's newsId matches this article.
        if (commentAdapter != null && mRecyclerView != null && news != null && news.getId() == event.newsId) {
            commentAdapter.applyDelete(event, mRecyclerView.getHeaders_includingRefreshCount());
        }
    }

    private void postComment(int newsId, @Nullable final CommentEntity reply, String comment, final int position, final int reply_level) {
        // The dialog closes and the throttle timestamp is set before the request is sent, so the
        // 3-second limit counts from sending, whatever the outcome.
        dismissCommentDialog();
        lastCommentTime = System.currentTimeMillis();
        final boolean isTopLevel = reply == null;
        // A null reply target means a top-level comment. Otherwise the post carries the target's
        // id.
        CommentPost commentPost = isTopLevel ? new CommentPost(comment) : new CommentPost(reply.id, comment);
        ApiRequests.postComment(newsId, commentPost, new BaseSubscriber<BaseResult<CommentEntity>>(){
            @Override
            public void onSuccess(BaseResult<CommentEntity> data) {
                ToastUtil.getInstance().showById(R.string.request_success);
                CommentEntity commentEntity = data.getData();

                // Replies at level 3 are passed on as a NewReplyEvent with their position, so the
                // adapter places them, and the local list is left alone.
                if (reply_level == 3)
                {
                    //评论3级评论
                    EventBus.getDefault().post(new NewReplyEvent(false,position,commentEntity));
                }
                else
                {
                    // Top-level comments go in under the comments label, and replies are attached
                    // to their parent row.
                    if (isTopLevel) {
                        addNewComment(commentEntity);
                    } else {
                        addReply(commentEntity, reply);
                    }
                }

            }
        });



    }

    private void dismissCommentDialog() {
        // Only the most recently created dialog is cancelled.
        if (commentDialog != null) {
            commentDialog.cancelComment();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (headerView != null){
            // The header's resources are released when the window detaches.
            headerView.release();
        }
    }

    private NewsDetailShareView.OnShareClickListener shareListener = new NewsDetailShareView.OnShareClickListener() {

        @Override
        public void onMomentsClick() {
            Analytics.trackEvent(NewsDetailActivity.this,30015);
            ShareHelper.ShareParams params = ShareHelper.newParams()
                    .setText(news.getTitle())
                    .setContent(NewsDetailActivity.this.getResources().getString(R.string.share_content))
                    .setUrl(ShareUrls.shareUrl+news.getId());
            // Only the first cover is used. A .gif cover, an empty cover list or no covers at all
            // fall back to the fixed icon URL.
            if (news.getCover() != null && news.getCover().size() > 0){
                String cover = news.getCover().get(0);
                if (cover.endsWith(".gif")){
                    params.setImageUrl("http://static.example/icon/ic_launcher.png");
                }else {
                    params.setImageUrl(cover);
                }
            }else {
                params.setImageUrl("http://static.example/icon/ic_launcher.png");
            }
            // The application context is used for sharing, not the activity.
            params.shareTo(App.getAppContext(), WechatMoments.NAME, null);
        }

        @Override
        public void onWechatClick() {
            Analytics.trackEvent(NewsDetailActivity.this,30016);
            ShareHelper.ShareParams params = ShareHelper.newParams()
                    .setText(news.getTitle())
                    .setContent(NewsDetailActivity.this.getResources().getString(R.string.share_content))
                    .setUrl(ShareUrls.shareUrl+news.getId());
            // Same image choice as the Moments share; only the target platform differs.
            if (news.getCover() != null && news.getCover().size() > 0){
                String cover = news.getCover().get(0);
                if (cover.endsWith(".gif")){
                    params.setImageUrl("http://static.example/icon/ic_launcher.png");
                }else {
                    params.setImageUrl(cover);
                }
            }else {
                params.setImageUrl("http://static.example/icon/ic_launcher.png");
            }
            params.shareTo(App.getAppContext(), Wechat.NAME, null);
        }

        @Override
        public void onCommentsClick() {
            Analytics.trackEvent(NewsDetailActivity.this,30014);
            // Commenting from the share row needs a logged-in user, just like the bottom-bar
            // input.
            if (ensureLoggedIn()) {
                return;
            }
            commentDialog = CommentDialogFragment.newInstance(news.getId());
            commentDialog.show(getFragmentManager(), "CommentDialogFragment");
        }
    };
    private CommentAdapter.CommentActionListener commentListener = new CommentAdapter.CommentActionListener() {
        @Override
        public void onCommentClick(CommentEntity comment) {
            // Tapping a comment opens its secondary-comment screen.
            Navigator.openSecondaryComment(NewsDetailActivity.this, comment);
        }

        @Override
        public void onReplyClick(SecondaryComment reply, int firstLevelId) {
            if (ensureLoggedIn()) {
                return;
            }
            // Replying to a secondary comment opens the dialog at level 3 with its position, which
            // postComment sends on as a NewReplyEvent.
            commentDialog = CommentDialogFragment.newInstance(news.getId(),reply.toCommentEntity(),firstLevelId,3);
            commentDialog.show(getFragmentManager(), "CommentDialogFragment");
        }
    };
}
