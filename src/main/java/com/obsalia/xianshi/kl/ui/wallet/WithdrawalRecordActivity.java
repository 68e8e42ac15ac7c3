/*
 * Lists withdrawal records in a RecyclerView with a statement line under it. initData asks the
 * WithdrawalRecordView presenter to load the records. Results arrive through showRecords or
 * showNetworkError. These reshape the statement view into either a centred full-size message or a
 * footer line, and they switch on or off whether tapping it retries.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.WithdrawalRecordEntity;

import java.util.ArrayList;

public class WithdrawalRecordActivity extends BaseMvpActivity {

    @BindView(R.id.withdrawal_recycle)
    RecyclerView mWithdrawalRecycle;
    @BindView(R.id.withdrawal_statement)
    TextView mWithdrawalStatement;
    /**
     * Created in initData after loadRecords has been issued; showRecords writes the list into it.
     */
    private WithdrawalRecordAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter is passed this activity.
     */
    protected WithdrawalRecordView newPresenter() {
        return new WithdrawalRecordView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_record;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.withdrawal_record_menu);
        ((WithdrawalRecordView) presenter).loadRecords();
        adapter = new WithdrawalRecordAdapter();
        mWithdrawalRecycle.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Clicks on the statement go through handleViewClick.
        mWithdrawalStatement.setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        // Tapping the statement retries loading; it only responds while enabled, which
        // showNetworkError sets after a network failure.
        if (v.getId() == R.id.withdrawal_statement) {
            ((WithdrawalRecordView) presenter).loadRecords();
        }
    }

    public void showRecords(ArrayList<WithdrawalRecordEntity> entities) {
        // Disabled on every result, including an empty list, so the retry tap stops working once
        // data has arrived.
        mWithdrawalStatement.setEnabled(false);
        // An empty list leaves the adapter untouched and turns the statement into a centred,
        // full-size "no record" message.
        if (entities.size() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mWithdrawalStatement.setLayoutParams(params);
            mWithdrawalStatement.setText(R.string.no_withdrawal_record);
            return;
        }
        // The adapter keeps this same list object.
        adapter.setEntities(entities);
        // Back to a line under the list, after a failure may have stretched it.
        mWithdrawalStatement.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWithdrawalStatement.setText(R.string.withdrawal_record_statement);
    }

    public void showNetworkError() {
        // Uses the same centred, full-size layout as the empty case, but enabled, so a tap calls
        // loadRecords again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mWithdrawalStatement.setLayoutParams(params);
        mWithdrawalStatement.setText(R.string.error_network_unavailable);
        mWithdrawalStatement.setEnabled(true);
    }
}
