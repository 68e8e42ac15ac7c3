/*
 * Shows bill rows: setBills swaps in a list and refreshes, onCreateViewHolder inflates a row with
 * bound desc, coin and date views, and onBindViewHolder fills that row from the bill at its
 * position. The bill type given at construction chooses the unit and the amount format for every
 * row.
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
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.BillEntity;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter {

    /**
     * Starts out empty; setBills may replace it with null, which getItemCount reports as 0 rows.
     */
    private List<BillEntity> bills = new ArrayList<>();
    private int billType;

    BillListAdapter(int billType) {
        this.billType = billType;
    }

    @NonNull
    public BillViewHolder inflateViewHolder(@NonNull ViewGroup parent, int view) {
        View billView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item, parent, false);
        return new BillViewHolder(billView);
    }

    public void bindViewHolder(@NonNull BillViewHolder holder, int position) {
        holder.desc.setText(bills.get(position).desc);
        // Type 2 rows show yuan, with the value passed through formatAmount; every other type
        // shows the raw value followed by the gold unit.
        String unit = this.billType == 2 ? App.getAppContext().getString(R.string.yuan) : App.getAppContext().getString(R.string.gold);
        if (this.billType == 2) {
            String value = formatAmount(bills.get(position).value + "");
            holder.coin.setText(value + unit);
        } else {
            holder.coin.setText(bills.get(position).value+unit);
        }
        // time holds seconds; multiplying by 1000L gives milliseconds in long arithmetic, so the
        // product can't overflow int.
        holder.date.setText(DateUtils.formatTime(DateUtils.DATE_TIME_FORMAT, null, bills.get(position).time * 1000L));
    }

    private String formatAmount(String amount) {
        StringBuilder result = new StringBuilder();
        if (amount == null || amount.length() == 0) {
            return "";
        }
        // A leading minus is taken off before formatting and put back in front, so "-150" becomes
        // "-" followed by the formatted "150"; a lone "-" gives an empty string.
        if (amount.charAt(0) == '-') {
            if (amount.length() == 1) {
                return "";
            }
            amount = amount.substring(1, amount.length());
            result.append("-");
        }
        result.append(DensityUtil.formatAmount(amount));
        return result.toString();
    }

    public void setBills(List<BillEntity> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BillViewHolder.
        bindViewHolder((BillViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.coin)
        TextView coin;
        @BindView(R.id.date)
        TextView date;

        private BillViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
