/*
 * Shows a list of amounts, each formatted with the yuan placeholder string, as selectable rows
 * with one row highlighted. The selected index lives in the adapter. Each bind compares that index
 * with the row position to set the selected state and the check image. A tap moves the index,
 * rebinds every row and reports the chosen amount to the listener.
 */
package com.obsalia.xianshi.kl.ui.wallet;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class CashAmountAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first amount is highlighted before any tap.
     */
    private int selectedPosition;
    private AmountSelectListener listener;
    /**
     * Held by reference, not copied, so later changes to this list need a notify call before they
     * show.
     */
    private ArrayList<Integer> amounts;

    CashAmountAdapter(AmountSelectListener listener, ArrayList<Integer> amounts) {
        this.selectedPosition = 0;
        this.listener = listener;
        this.amounts = amounts;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        AmountViewHolder amountViewHolder = (AmountViewHolder) holder;
        amountViewHolder.mAmountItem.setText(String.format(App.getAppContext().getResources().getString(R.string.placeholder_yuan), String.valueOf(amounts.get(position))));
        if (selectedPosition == position) {
            amountViewHolder.itemView.setSelected(true);
            amountViewHolder.mAmountItemImage.setVisibility(View.VISIBLE);
        } else {
            amountViewHolder.itemView.setSelected(false);
            // INVISIBLE rather than GONE keeps the image's space, so the row layout does not
            // change when the selection moves.
            amountViewHolder.mAmountItemImage.setVisibility(View.INVISIBLE);
        }
        // With no listener, no click handler is set, so the selection never moves from row 0.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Rebinds all rows so the previous row loses its highlight. For example, with
                    // amounts [10, 20, 50], tapping the third row sets selectedPosition to 2 and
                    // reports 50.
                    notifyDataSetChanged();
                    listener.onAmountSelected(amounts.get(selectedPosition));
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.amount_item_layout, parent, false);
        return new AmountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }

    /**
     * Holder views are bound by ButterKnife, then passed to AutoUtils.auto before first display.
     */
    class AmountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.amount_item_image)
        ImageView mAmountItemImage;
        @BindView(R.id.amount_item)
        TextView mAmountItem;

        private AmountViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.auto(view);
        }

    }

    /**
     * Receives the amount value, not the row position.
     */
    public interface AmountSelectListener {
        public void onAmountSelected(int amount);
    }
}
