/*
 * Lists bill records of one type, which is given through newInstance. initViews reads the type
 * back from the arguments, builds the adapter with it and asks the presenter for that type's
 * bills. showBills then hands a list to the adapter and switches between the list and an empty
 * message.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpFragment;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.BillEntity;

import java.util.List;

/**
 * 账单记录
 */

public class BillFragment extends BaseMvpFragment {

    // 账单类型
    private int billType;
    private BillListAdapter adapter;
    @BindView(R.id.bill_list)
    RecyclerView mBillRecyclerView;
    @BindView(R.id.bill_empty_layout)
    View mBillEmptyLayout;
    @BindView(R.id.bill_empty)
    TextView mBillEmpty;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static BillFragment newInstance(int billType) {
        BillFragment billFragment = new BillFragment();
        // The adapter shows billType 2 in yuan and other types in gold; the empty message treats
        // every type but 1 as cash. It is kept in the arguments, which a recreated fragment gets back.
        Bundle args = new Bundle();
        args.putInt("bill_type", billType);
        billFragment.setArguments(args);
        return billFragment;
    }

    /**
     * createPresenter returns this, so the presenter field holds a BillView, which the cast in
     * initViews relies on.
     */
    protected BillView newPresenter() {
        return new BillView(getActivity());
    }

    @Override
    protected void initViews() {
        // Expects the arguments set by newInstance.
        billType = getArguments().getInt("bill_type");
        adapter = new BillListAdapter(billType);
        mBillRecyclerView.setAdapter(adapter);
        // 请求账单的数据
        ((BillView) presenter).requestBills(billType);
    }

    @Override
    protected void initData() {

    }

    public void showBills(List<BillEntity> billEntities) {
        // The adapter gets the list first, even when it is null or empty; its item count treats
        // null as zero.
        adapter.setBills(billEntities);
        // A null list and an empty list both show the empty layout in place of the list.
        if (null == billEntities || billEntities.size() == 0) {
            mBillRecyclerView.setVisibility(View.GONE);
            mBillEmptyLayout.setVisibility(View.VISIBLE);
            if (billType == 1) {
                mBillEmpty.setText(R.string.bill_gold_no_data);
            } else {
                mBillEmpty.setText(R.string.bill_cash_no_data);
            }
        } else {
            mBillRecyclerView.setVisibility(View.VISIBLE);
            mBillEmptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bill_list_layout;
    }
}
