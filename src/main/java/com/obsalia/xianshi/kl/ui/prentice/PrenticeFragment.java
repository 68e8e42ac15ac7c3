/*
 * One pager tab that lists PrenticeEntity rows. The tab type from its arguments picks the layout
 * and the row kind in PrenticeListAdapter. The activity pushes data with updateList and asks for a
 * rebind with refresh. A result can arrive before the views exist, so updateList keeps a copy in
 * pending until initViews has made the adapter, then replays it.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpFragment;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.PrenticeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 徒弟info列表
 */
public class PrenticeFragment extends BaseMvpFragment {
    @BindView(R.id.prentice_list)
    RecyclerView prenticeRecyclerView;
    @BindView(R.id.prentice_empty)
    TextView prenticeEmptyTv;
    @BindView(R.id.prentice_list_layout)
    LinearLayout prenticeListLayout;

    /**
     * This is the same list object the adapter reads. updateList clears and refills it instead of
     * assigning a new list, which would leave the adapter on the old one.
     */
    List<PrenticeEntity> entities = new ArrayList<>();
    private int tabType;
    private RecyclerView.Adapter adapter;
    // A result that came before the views: initViews shows it.
    private List<PrenticeEntity> pending;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static PrenticeFragment newInstance(int tabType) {
        PrenticeFragment instance = new PrenticeFragment();
        // Kept in the arguments, so the value survives the fragment being recreated by the system.
        Bundle args = new Bundle();
        args.putInt("tab_type", tabType);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets these arguments, so the fragment must be created through it.
        tabType = getArguments().getInt("tab_type");
    }

    /**
     * Before initViews() the result is kept until the views exist. An empty list hides the list
     * layout and shows the empty text instead.
     */
    public void updateList(List<PrenticeEntity> res) {
        if (adapter == null) {
            // Copying keeps this list stable when the caller changes its own list later, as
            // showPrentices does right after through filterLapsed.
            pending = new ArrayList<>(res);
            return;
        }
        entities.clear();
        entities.addAll(res);
        // An empty list shows the empty text and hides the list layout. A single entry does the
        // opposite.
        if (entities.size() == 0) {
            prenticeEmptyTv.setVisibility(View.VISIBLE);
            prenticeListLayout.setVisibility(View.GONE);
        } else {
            prenticeListLayout.setVisibility(View.VISIBLE);
            prenticeEmptyTv.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        // 0 gives the all layout; 1 or any other value gives the lapsed layout.
        if (tabType == 0) {
            return R.layout.prentice_list_layout;
        }
        return R.layout.prentice_lapsed_list_layout;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // adapter becomes non-null only here, and updateList tests that to decide whether to hold
        // data or show it.
        adapter = new PrenticeListAdapter(this, tabType, entities);
        prenticeRecyclerView.setAdapter(adapter);
        if (pending != null) {
            updateList(pending);
        }
    }

    /**
     * Needs initViews to have run, since adapter is made there. It rebinds rows so they reread
     * stored times without changing the list.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    protected PrenticeActivityPresenter newPresenter() {return null;}
}
