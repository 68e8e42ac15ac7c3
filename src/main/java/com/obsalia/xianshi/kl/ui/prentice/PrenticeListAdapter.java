/*
 * Binds PrenticeEntity rows for one tab. listType 0 makes all rows with earnings and thank and
 * remind buttons; any other value makes lapsed rows with days away and a recall button. A button
 * is enabled only when its cooldown from the entity has passed since the time stored in
 * preferences. That time is stored under the action key plus the entity id. A click goes through
 * the host activity's presenter, and a successful request stores a new time and rebinds the tab,
 * which disables the button.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.PrenticeEntity;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.util.List;

/**
 * 徒弟信息列表的适配器
 */

public class PrenticeListAdapter extends RecyclerView.Adapter {

    /**
     * The fragment owns this list and refills it in place before notifying.
     */
    private List<PrenticeEntity> entities;
    private int listType;
    private PrenticeFragment fragment;

    PrenticeListAdapter(PrenticeFragment fragment, int type, List<PrenticeEntity> entities) {
        this.entities = entities;
        this.listType = type;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows in one adapter share one kind, chosen by listType rather than viewType.
        // onBindViewHolder tells them apart by holder class.
        if (listType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prentice_item_layout, parent, false);
            return new PrenticeAllViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prentice_lapsed_item, parent, false);
            return new PrenticeLapsedViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PrenticeEntity entity = entities.get(position);
        if (holder instanceof PrenticeAllViewHolder) {
            PrenticeAllViewHolder holder1 = (PrenticeAllViewHolder) holder;
            holder1.phoneNum.setText(entities.get(position).nickname);
            holder1.goldEarning.setText(String.valueOf(entities.get(position).goldSum));
            // cashSum is in hundredths and is divided as a float: 250 shows "2.5" and 1234 shows
            // "12.34".
            holder1.cashEarning.setText(String.valueOf(entities.get(position).cashSum / 100f));

            // A missing key reads as 0, so the elapsed time is the whole clock value and the
            // button is enabled.
            long thankLastTime = PrefsUtils.getLong(App.getAppContext(), "thank_prentice_time_" + entity.id, 0L);
            // thankCd is in seconds. With thankCd 3600 and a thank stored 1,800,000 ms ago,
            // 1,800,000 < 3,600,000, so the button stays disabled for another half hour.
            if (System.currentTimeMillis() - thankLastTime < entity.thankCd * 1000L) {
                holder1.thankBtn.setEnabled(false);
            } else {
                holder1.thankBtn.setEnabled(true);
                holder1.thankBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the fragment has no activity, the click is ignored. The cast
                        // requires the host to be PrenticeActivity.
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ((PrenticeActivity) activity).getPrenticePresenter().thankPrentice(entity.id);
                        }
                    }
                });
            }

            // The same cooldown rule with its own key, so thanking and reminding the same entity
            // do not block each other.
            long remindLastTime = PrefsUtils.getLong(App.getAppContext(), "remind_prentice_time_" + entity.id, 0L);
            if (System.currentTimeMillis() - remindLastTime < entity.remindCd * 1000L) {
                holder1.remindBtn.setEnabled(false);
            } else {
                holder1.remindBtn.setEnabled(true);
                holder1.remindBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ((PrenticeActivity) activity).getPrenticePresenter().remindPrentice(entity.id);
                        }
                    }
                });
            }
        } else {
            PrenticeLapsedViewHolder holder1 = (PrenticeLapsedViewHolder) holder;
            holder1.phoneNum.setText(entities.get(position).nickname);
            holder1.notLoginDaysNum.setText(String.valueOf(entities.get(position).leaveDays));

            long recallLastTime = PrefsUtils.getLong(App.getAppContext(), "recall_prentice_time_" + entity.id, 0L);

            // recallCd is also in seconds and is timed from its own recall key.
            if (System.currentTimeMillis() - recallLastTime < entity.recallCd * 1000L) {
                holder1.recallBtn.setEnabled(false);
            } else {
                holder1.recallBtn.setEnabled(true);
                holder1.recallBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // If the entity has no phone, no request is sent and a toast is shown
                            // instead.
                            if (!TextUtils.isEmpty(entities.get(position).phone)) {
                                ((PrenticeActivity) activity).getPrenticePresenter().recallPrentice(entity.id);
                            } else {
                                ToastUtil.getInstance().showById(R.string.weak_not_bind_phone);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so it follows the latest updateList.
        return entities.size();
    }

    /**
     * main info
     */
    class PrenticeAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phone_num)
        TextView phoneNum;
        @BindView(R.id.gold_earning)
        TextView goldEarning;
        @BindView(R.id.cash_earning)
        TextView cashEarning;
        @BindView(R.id.thank_btn)
        Button thankBtn;
        @BindView(R.id.remind_btn)
        Button remindBtn;

        PrenticeAllViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
        }
    }

    /**
     * lapsed info
     */
    class PrenticeLapsedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phone_num)
        TextView phoneNum;
        @BindView(R.id.not_login_days_num)
        TextView notLoginDaysNum;
        @BindView(R.id.recall_btn)
        Button recallBtn;

        PrenticeLapsedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
        }
    }
}
