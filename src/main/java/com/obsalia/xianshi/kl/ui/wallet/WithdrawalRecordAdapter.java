/*
 * Renders withdrawal records as rows showing an amount, a time and a status label. setEntities
 * swaps in a new list and redraws every row. Each bind scales the stored amount and time, then
 * maps the numeric status onto one of three strings.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.WithdrawalRecordEntity;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DensityUtil;

import java.util.ArrayList;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.WithdrawalRecordViewHolder> {
    /**
     * Declared final with constant values, so these are compile-time constants and can serve as
     * the case labels below.
     */
    private final int stateApplying = 0;    //申请提现
    private final int stateReviewing = 1;
    private final int stateFailed = 2;      //提现失败
    private final int stateSucceeded = 3;   //提现成功
    private final int stateCancelled = 4;
    /**
     * Starts empty, so the list shows zero rows before setEntities is called; passing a null list
     * would make getItemCount throw.
     */
    private ArrayList<WithdrawalRecordEntity> entities;

    public WithdrawalRecordAdapter() {
        entities = new ArrayList<>();
    }

    public void setEntities(ArrayList<WithdrawalRecordEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WithdrawalRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.withdrawal_record_item, viewGroup, false);
        return new WithdrawalRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawalRecordViewHolder withdrawalRecordViewHolder, int i) {
        WithdrawalRecordEntity record = entities.get(i);
        // The amount is divided by 100 before formatting; for example, 500 shows as 5.
        withdrawalRecordViewHolder.mWithdrawalAmount.setText(String.format(DensityUtil.getString(R.string.withdrawal_amount), record.getAmount() / 100));
        // The stored time is scaled by 1000L in long arithmetic. A value of 3,000,000 gives
        // 3,000,000,000, which is past the int limit.
        withdrawalRecordViewHolder.mWithdrawalTime.setText(DateUtils.formatTime(DateUtils.DATE_TIME_FORMAT, null, record.getTime() * 1000L));
        String state = "";
        // Statuses 0 and 1 share the application label, 2 and 4 share the failed label, and 3 gets
        // the success label; any other value leaves the state text empty.
        switch (record.getStatus()) {
            case stateApplying:
            case stateReviewing:
                state = DensityUtil.getString(R.string.withdrawal_application);
                break;
            case stateCancelled:
            case stateFailed:
                state = DensityUtil.getString(R.string.withdrawal_failed);
                break;
            case stateSucceeded:
                state = DensityUtil.getString(R.string.withdrawal_success);
                break;
            default:
                break;
        }
        withdrawalRecordViewHolder.mWithdrawalState.setText(state);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class WithdrawalRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.withdrawal_to_wechat)
        TextView mWithdrawalToWechat;
        @BindView(R.id.withdrawal_amount)
        TextView mWithdrawalAmount;
        @BindView(R.id.withdrawal_time)
        TextView mWithdrawalTime;
        @BindView(R.id.withdrawal_state)
        TextView mWithdrawalState;

        public WithdrawalRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row views are looked up once here and reused on every rebind of this holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
