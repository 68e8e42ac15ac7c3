package com.obsalia.xianshi.kl.ui.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpWidgetFragment;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;
import com.obsalia.xianshi.kl.entity.TaskBean;
import com.obsalia.xianshi.kl.entity.TaskContentBean;
import com.obsalia.xianshi.kl.task.view.CommentTagView;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.ProfileViewPagerFragment;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.ui.task.view.SignInView;
import com.obsalia.xianshi.kl.util.InvitationCodeHelper;
import com.obsalia.xianshi.kl.util.MarqueePresenter;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Task tab: sign-in panel with the rolling messages, the activity banner and the newbie/daily
 * task list built by TaskModel. A logged-out user is sent to log in when the tab is shown.
 */
public class TaskFragment extends BaseMvpWidgetFragment implements SignInView.SignInListener {

    /**
     * True while the task tab is the one shown to the user (read by TaskUriHandler).
     */
    public static boolean visible;

    private NestedScrollView scrollView;
    private SignInView signInView;
    private TaskListAdapter adapter;
    private CommentTagView rollTagView;
    /**
     * True from loadData until onDestroyView. showPage and onResume only touch the views while it
     * is set.
     */
    private boolean loaded;
    /**
     * State echoed back by WeChat for the bind-WeChat task, as CashActivity does.
     */
    private String requestId;

    @Override
    protected BasePresenter createPresenter() {
        return new TaskPresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_native;
    }

    @Override
    protected void initViews(View rootView) {
        // Paired with the unregister in onDestroyView. EventBus throws when the same subscriber
        // registers twice, so the two must stay together.
        EventBus.getDefault().register(this);
        scrollView = rootView.findViewById(R.id.task_scroll_view);
        signInView = new SignInView(getContext(), this);
        ((FrameLayout) rootView.findViewById(R.id.task_sign_in_container)).addView(signInView);
        RecyclerView taskList = rootView.findViewById(R.id.task_list_view);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list does not scroll by itself; it scrolls with the NestedScrollView around it.
        taskList.setNestedScrollingEnabled(false);
        adapter = new TaskListAdapter();
        taskList.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loaded = true;
        MarqueePresenter marquee = new MarqueePresenter(signInView.getMessageRollLayout(), signInView.getMessageRollTv());
        setMarqueePresenter(marquee);
        rollTagView = marquee.createItemView(this, getContext());
        rollTagView.pushCount();
        ((TaskPresenter) presenter).loadProfileAds();
        showPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before the super call, so only a tab that was already loaded refreshes here. The
        // first showing goes through loadData, which calls showPage itself.
        boolean wasLoaded = loaded;
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser && wasLoaded) {
            showPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from login, binding or sharing while the tab is shown reloads the tasks.
        if (loaded && getUserVisibleHint() && UserSession.isLoggedIn()) {
            loadTasks();
        }
    }

    private void showPage() {
        if (UserSession.isLoggedIn()) {
            loadTasks();
        } else {
            // A logged-out user is sent to log in each time the tab is shown. onResume loads the
            // tasks after coming back logged in.
            navigateTo(LoginActivity.class);
        }
    }

    private void loadTasks() {
        // The task list, the sign-in config and the signed days are separate requests, and their
        // replies arrive through setTaskList, setSignInDays and setSignInRecords.
        TaskPresenter taskPresenter = (TaskPresenter) presenter;
        taskPresenter.loadTasks();
        taskPresenter.loadSignConfig();
        loadUserSign();
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * Called from PersonalFragment's "sign in now" button after switching to this tab: shows the
     * sign-in panel and signs in as its button does.
     */
    public void showSignIn() {
        // scrollView is null before initViews, and then the call does nothing.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
            signInView.onSignInClick();
        }
    }

    @Override
    public void onSignIn() {
        ((TaskPresenter) presenter).signIn(PrefsUtils.getInt(App.getAppContext(), "always_login_day_num", 0));
    }

    /**
     * The sign-in request succeeded.
     */
    public void onSignInSuccess() {
        // The panel is marked signed at once, and the records reload afterwards.
        signInView.signInToday();
        loadUserSign();
    }

    /**
     * The signed days are asked for with the device id that the profile tab sends as well.
     */
    private void loadUserSign() {
        // The device id comes through a callback, so the request goes out only once the id is
        // there.
        InvitationCodeHelper.getDeviceId(getContext(), new InvitationCodeHelper.DeviceIdCallback() {
            @Override
            public void onResult(String deviceId) {
                ((TaskPresenter) presenter).loadUserSign(deviceId);
            }
        });
    }

    /**
     * The sign-in request failed: the button may be tapped again.
     */
    public void onSignInFailure() {
        signInView.resetListenerFlag();
    }

    public void setTaskList(List<Object> tasks) {
        // The list is kept as given, not copied. A null list shows no rows.
        adapter.setItems(tasks);
    }

    /**
     * A task was submitted successfully.
     */
    public void refreshTaskState() {
        ((TaskPresenter) presenter).loadTasks();
    }

    public void setSignInRecords(int day, List<Integer> days) {
        signInView.updateSignInData(day, days);
    }

    /**
     * The day rewards of the sign-in config came (TaskModel.loadSignConfig has stored them):
     * SignInView rereads them, with the signed days kept in the prefs, not the rewards as days.
     */
    public void setSignInDays(List<Integer> golds) {
        signInView.setSignInDays((List<Integer>) PrefsUtils.getList(App.getAppContext(), "sign_in_list"));
    }

    public void showProfileBanner(List<ProfileADEntity> ads) {
        // With no ads, or with the view gone, the banner container keeps its layout visibility.
        if (ads == null || ads.size() == 0 || getView() == null) {
            return;
        }
        getView().findViewById(R.id.task_banner_container).setVisibility(View.VISIBLE);
        FragmentManager manager = getChildFragmentManager();
        ProfileViewPagerFragment fragment = new ProfileViewPagerFragment();
        // commitAllowingStateLoss keeps a reply that arrives after the state is saved from
        // throwing. executePendingTransactions attaches the fragment before showAds is called.
        manager.beginTransaction().replace(R.id.task_banner_container, fragment).commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.showAds(ads);
    }

    /**
     * Server message of a failed task submission, shown like CashActivity does.
     */
    public void showMessage(String message) {
        Navigator.openBaseDialog(getActivity(), message, 14);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatAuthorizationSuccess(WXEntryActivity.ResultEvent event) {
        // Only the reply to the request started in startTask counts. requestId is empty until
        // then, and a reply to another screen's WeChat request carries a different transaction.
        if ("wechat_authorization_success".equals(event.getAction())
                && !TextUtils.isEmpty(requestId) && requestId.equals(event.getTransaction())) {
            ((TaskPresenter) presenter).submitTask(event.getExtra());
        }
    }

    /**
     * Where each task kind is done, after the task types TaskUriHandler rewards: WeChat binding is
     * submitted from here, phone binding and the income share have their screens, video is tab 1,
     * the invite code its web page, reading and commenting the news tab.
     */
    private void startTask(TaskBean task) {
        // The kind comes from the first sub-task. With no sub-tasks it is 0, which goes to the
        // default: the news tab.
        int type = task.mTaskConfEntities.isEmpty() ? 0 : task.mTaskConfEntities.get(0).type;
        switch (type) {
            case 4:
                // The current time serves as the request id, matched in
                // onWeChatAuthorizationSuccess.
                requestId = String.valueOf(System.currentTimeMillis());
                ShareHelper.loginWechat(requestId);
                break;
            case 16:
                Navigator.openBindPhone(getActivity());
                break;
            case 22:
                Navigator.openWallet(getActivity());
                break;
            case 13:
                Bundle bundle = new Bundle();
                bundle.putInt("load_web_interface_type", 5);
                // The token is appended as is to the invite-code URL.
                bundle.putString("web_url", ShareUrls.inviteCodeUrl + UserSession.getToken());
                navigateTo(WebViewActivity.class, bundle);
                break;
            case 23:
                ((MainActivity) getActivity()).getViewPager().setCurrentItem(1);
                break;
            default:
                ((MainActivity) getActivity()).getViewPager().setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cleared so that onResume and setUserVisibleHint do nothing until loadData runs again on
        // the new view.
        loaded = false;
    }

    /**
     * Rows are section headers (TaskContentBean) and task categories (TaskBean) with their
     * sub-tasks.
     */
    private class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items = new ArrayList<>();

        void setItems(List<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // 1 is a section header. Any other item is treated as a TaskBean and cast so in
            // onBindViewHolder.
            return items.get(position) instanceof TaskContentBean ? 1 : 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.task_section_header_item : R.layout.task_category_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // Each category row gets its own sub-task adapter once. A recycled row reuses it with
            // the new task's sub-tasks.
            if (viewType == 2) {
                RecyclerView subList = view.findViewById(R.id.rv_sub_tasks);
                subList.setLayoutManager(new LinearLayoutManager(parent.getContext()));
                subList.setNestedScrollingEnabled(false);
                subList.setAdapter(new SubTaskListAdapter());
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            Object item = items.get(position);
            if (item instanceof TaskContentBean) {
                TaskContentBean header = (TaskContentBean) item;
                ((ImageView) view.findViewById(R.id.iv_task_section_icon)).setImageResource(header.icon);
                ((TextView) view.findViewById(R.id.tv_task_section_title)).setText(header.contentTitle);
            } else {
                final TaskBean task = (TaskBean) item;
                ((TextView) view.findViewById(R.id.tv_task_category_title)).setText(task.mTaskCategoryEntity.title);
                ((TextView) view.findViewById(R.id.tv_task_category_desc)).setText(task.mTaskCategoryEntity.desc);
                TextView button = view.findViewById(R.id.tv_task_category_button);
                button.setText(task.mTaskCategoryEntity.button);
                // A new listener on each bind, so the button starts the task now bound, not the
                // one a recycled row showed before.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTask(task);
                    }
                });
                RecyclerView subList = view.findViewById(R.id.rv_sub_tasks);
                ((SubTaskListAdapter) subList.getAdapter()).setTasks(task.mTaskConfEntities);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
