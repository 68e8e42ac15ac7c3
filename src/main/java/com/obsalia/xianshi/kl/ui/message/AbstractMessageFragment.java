/*
 * Shows one type of message in a paged pull-to-refresh list and keeps a local copy of what has
 * been fetched. Subclasses supply the type through getMessageType; requests go through
 * MessagePresenter to MessageModel, whose results come back into onMessagesLoaded or onLoadError.
 * The refresh and load-more listeners and those two callbacks share the page counter. The messages
 * field gathers every fetched page so the whole list can be saved after each page. Tapping a row
 * sends its link through LinkHandler, and onDestroy disposes pending Rx subscriptions and the list
 * view.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpWidgetFragment;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.data.local.ApiObservables;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.obsalia.xianshi.kl.event.ScrollEvent;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.LinkHandler;
import com.obsalia.xianshi.kl.util.ListUtils;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMessageFragment extends BaseMvpWidgetFragment implements MessageViewHolder.OnItemClickListener, MyMessageViewHolder.OnItemClickListener {
    /**
     * Subscription that reads stored messages after a failed request; onDestroy disposes it.
     */
    Disposable messageDisposable;
    /**
     * Subscription for the latest save of loaded messages; each save replaces it, and onDestroy
     * disposes whichever one is current.
     */
    Disposable storeDisposable;
    /**
     * Every message fetched since the last page-0 response, in order; it is written to local
     * storage after each non-empty page.
     */
    private ArrayList<MessageEntity> messages = new ArrayList<>();
    private XRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Last requested page: 0 for a first load or a refresh, incremented before each load-more, and
     * stepped back in onLoadError when that request fails.
     */
    private int page;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overridable factory that createPresenter delegates to; requests are later made by casting
     * presenter to MessagePresenter.
     */
    protected MessagePresenter newPresenter() {
        return new MessagePresenter(getContext());
    }

    @Override
    protected void initViews() {
        // The adapter is only created in setupRecyclerView, called from initViews(View), so this
        // relies on that call coming first. Holders get their listeners when they are created, so
        // this must also run before the first rows are built.
        adapter.setOnItemClickListeners(this, this);
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Every row gets a 60-pixel gap below it; the offset is in raw pixels, not dp.
                outRect.bottom = 60;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MessageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Logged-out users can neither pull to refresh nor page; loadData shows them the empty
        // placeholder instead.
        if (!UserSession.isLoggedIn()) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkConnected(App.getAppContext())) {
                    // The adapter is emptied before the request and paging restarts at 0, so the
                    // response is handled as a first load because page > 0 is false.
                    adapter.clear();
                    page = 0;
                    ((MessagePresenter) presenter).requestMessages(getMessageType(), page);
                } else {
                    // Without a network no request is made, so both indicators are stopped here;
                    // otherwise they would keep spinning.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    Context context = getContext();
                    if (null != context) {
                        ToastUtil.getInstance().show(context.getResources().getString(R.string.error_network_unavailable));
                    }

                }
            }

            @Override
            public void onLoadMore() {
                // The pre-increment requests the next page: after a first load at 0 this asks for
                // 1, which MessageModel reports back as a load-more.
                if (NetworkUtils.isNetworkConnected(App.getAppContext())) {
                    ((MessagePresenter) presenter).requestMessages(getMessageType(), ++page);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    Context context = getContext();
                    if (null != context) {
                        ToastUtil.getInstance().show(context.getResources().getString(R.string.error_network_unavailable));
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load always asks for page 0, which matches the page field's starting value of
        // 0.
        if (UserSession.isLoggedIn()) {
            ((MessagePresenter) presenter).requestMessages(getMessageType(), 0);
        } else {
            adapter.clear();
            adapter.showEmpty();
        }
    }

    /**
     * A load-more appends its rows. A first load or a refresh resets the saved list, then either
     * appends the rows and enables paging or, when the result is empty, shows the placeholder and
     * turns paging off. For example, page 0 with 10 items enables load-more. A later page with 0
     * items only stops the load-more spinner, and page keeps its incremented value.
     */
    public void onMessagesLoaded(final List<MessageEntity> list, final boolean isLoadMore, final int messageType) {
        if (isLoadMore) {
            if (list.size() > 0) {
                adapter.addItems(list, messageType);
            }
            recyclerView.loadMoreComplete();
        } else {
            messages.clear();
            if (list.size() > 0) {
                adapter.addItems(list, messageType);
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                adapter.showEmpty();
                recyclerView.setLoadingMoreEnabled(false);
            }
            recyclerView.refreshComplete();
        }
        // The full accumulated list is saved, not just this page. A first load or a refresh starts
        // it again from page 0.
        if (list.size() > 0) {
            messages.addAll(list);
            saveMessages(messages);
        }

    }

    private void saveMessages(ArrayList<MessageEntity> list) {
        // The save result is ignored; the work runs on the io scheduler, and the handle is kept
        // only so onDestroy can dispose it.
        storeDisposable = ApiObservables.saveMessages(getMessageType(), list)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                    }
                });
    }

    /**
     * On failure, a load-more rolls page back by one and keeps the list shown. A first load clears
     * the list instead and shows whatever was stored for this type. Both indicators are stopped.
     */
    public void onLoadError(final boolean isLoadMore, final int messageType) {
        // Undoing the increment from onLoadMore makes the next load-more ask for the same page
        // again: a failure at page 2 sets page back to 1, and the retry requests 2.
        if (isLoadMore) {
            page--;
        } else {
            adapter.clear();
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();

        // Fall back to the locally stored messages
        messageDisposable = ApiObservables.loadMessages(getMessageType())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MessageEntity>>() {
                    @Override
                    public void accept(ArrayList<MessageEntity> messages) {
                        // Stored messages are shown only after a failed first load, where the
                        // adapter was cleared above; after a failed load-more they are skipped so
                        // existing rows are not repeated. The parameter shadows the messages
                        // field, which stays unchanged.
                        if (ListUtils.isNotEmpty(messages) && !isLoadMore) {
                            adapter.addItems(messages, messageType);
                        }
                    }
                });
    }

    /**
     * The message type sent to the server, used for the local save and load, and passed to the
     * adapter to choose the row layout.
     */
    public abstract int getMessageType();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    public void onItemClick(MessageViewHolder holder, View view) {
        // The holder's entity is set during binding, so this is the link of the row that was
        // tapped.
        openLink(holder.getEntity().getLink());
    }

    @Override
    public void onItemClick(MyMessageViewHolder holder, View view) {
        openLink(holder.getEntity().getLink());
    }

    /**
     * LinkHandler decides how the link opens: inside the app's web view, in an external browser,
     * or by closing the host activity after posting a ScrollEvent. The wallet, guide, news and
     * task-change callbacks do nothing.
     */
    private void openLink(String link) {
        final Uri uri = Uri.parse(link);
        LinkHandler.dispatchUri(uri, new LinkHandler.LinkCallback() {
            @Override
            public void onWebLink() {
                Bundle bundle = new Bundle();
                // The raw link string, not the parsed Uri, goes under the "web_url" key.
                bundle.putString("web_url", link);
                navigateTo(WebViewActivity.class, bundle);
            }

            @Override
            public void onCommentLink() {
                // Hands the Uri to whatever activity the system resolves for ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void onTaskLink() {
                // The event is posted before the host activity is finished, and the null check
                // covers a fragment that is no longer attached.
                EventBus.getDefault().post(ScrollEvent.create());
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }

            @Override
            public void onWalletLink() {

            }

            @Override
            public void onGuideLink() {

            }

            @Override
            public void onNewsLink() {

            }

            @Override
            public void onLogoutLink() {
                // Opened the same way as comment links, through the system's ACTION_VIEW
                // resolution.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void onTaskChangeLink() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops pending storage callbacks from reaching the adapter after the
        // fragment is destroyed.
        if (null != storeDisposable && !storeDisposable.isDisposed()) {
            storeDisposable.dispose();
        }
        if (null != messageDisposable && !messageDisposable.isDisposed()) {
            messageDisposable.dispose();
        }
        if (recyclerView != null) {
            // recyclerView is still null if initViews(View) never ran.
            recyclerView.destroy();
        }
    }
}
