/*
 * Shows a seven-day check-in strip of gold rewards, one row per day, with four possible row looks.
 * setData stores the last opened day, the days already received and the per-row gold amounts, and
 * fillDayRange fills items with the seven day numbers of the week holding that day.
 * getItemViewType compares each day with lastOpenDay and receivedDays to choose a state.
 * onCreateViewHolder inflates the layout for that state, and onBindViewHolder writes the gold
 * amount and day label. Only the can-receive row reacts to clicks, and the click goes to the
 * ReceiveListener given at construction.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

import java.util.ArrayList;
import java.util.List;

public class GoldReceiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = GoldReceiveAdapter.class.getName();

    //item对应的天数集合
    private List<Integer> items;
    //最后打开的日期
    private int lastOpenDay;
    //已领取的日期
    private List<Integer> receivedDays;
    //领取的金币
    private List<Integer> golds;
    //领取金币的回调接口
    private ReceiveListener receiveListener;

    /**
     * The listener may be null, in which case taps on the can-receive row are ignored.
     */
    public GoldReceiveAdapter(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    //初始化数据
    public void setData(int lastOpenDay, List<Integer> receivedDays, List<Integer> golds) {
        // A fresh list on every call keeps days from an earlier setData out of the new week.
        // receivedDays and golds are stored as the given references.
        if (items != null) {
            items.clear();
        }
        items = new ArrayList<>();

        this.lastOpenDay = lastOpenDay;
        this.receivedDays = receivedDays;
        // golds is read by row position, not by day number, so golds.get(0) belongs to the first
        // day shown, such as day 8 when lastOpenDay is 10.
        this.golds = golds;

        //处理items集合
        fillDayRange(lastOpenDay);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Types 1, 2 and 3 choose the can-receive, soon and not-receivable layouts. Every other
        // value, including 4 and the 0 returned when items is null, falls through to the
        // already-received layout.
        if (1 == i) {
            //可领取
            View rootView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_gold_can_receive_layout, null, false);
            return new ViewHolderCanReceive(rootView);
        } else if (2 == i) {
            //即将可领取
            View rootView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_gold_soon_receive_layout, null, false);
            return new ViewHolderSoonReceive(rootView);
        } else if (3 == i) {
            //不可领取
            View rootView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_gold_not_receive_layout, null, false);
            return new ViewHolderNotReceive(rootView);
        }

        //已领取
        View rootView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_gold_already_receive_layout, null, false);
        return new ViewHolderAlreadyReceive(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Branches on the holder class that onCreateViewHolder picked from the view type. Every
        // branch writes the gold amount for position i and fills R.string.how_much_day with that
        // row's day number.
        if (viewHolder instanceof ViewHolderCanReceive) {
            //可领取
            ViewHolderCanReceive viewHolderCanReceive = (ViewHolderCanReceive) viewHolder;

            viewHolderCanReceive.mTvGoldNum.setText(String.valueOf(getGoldAmount(i)));
            viewHolderCanReceive.mTvDayNum.setText(String.format(App.getAppContext().getResources().
                    getString(R.string.how_much_day), String.valueOf(items.get(i))));

            // Each bind sets a new listener, replacing the one left from the holder's previous
            // row.
            viewHolderCanReceive.mItemCanReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (receiveListener != null) {
                        receiveListener.onReceive();
                    }
                }
            });
        } else if (viewHolder instanceof ViewHolderSoonReceive) {
            //即将可领取
            ViewHolderSoonReceive viewHolderSoonReceive = (ViewHolderSoonReceive) viewHolder;

            viewHolderSoonReceive.mTvGoldNum.setText(String.valueOf(getGoldAmount(i)));
            viewHolderSoonReceive.mTvDayNum.setText(String.format(App.getAppContext().getResources().
                    getString(R.string.how_much_day), String.valueOf(items.get(i))));

        } else if (viewHolder instanceof ViewHolderNotReceive) {
            //不可领取
            ViewHolderNotReceive viewHolderNotReceive = (ViewHolderNotReceive) viewHolder;

            viewHolderNotReceive.mTvGoldNum.setText(String.valueOf(getGoldAmount(i)));
            viewHolderNotReceive.mTvDayNum.setText(String.format(App.getAppContext().getResources().
                    getString(R.string.how_much_day), String.valueOf(items.get(i))));

        } else {
            //已领取
            ViewHolderAlreadyReceive viewHolderAlreadyReceive = (ViewHolderAlreadyReceive) viewHolder;

            viewHolderAlreadyReceive.mTvGoldNum.setText(String.valueOf(getGoldAmount(i)));
            viewHolderAlreadyReceive.mTvDayNum.setText(String.format(App.getAppContext().getResources().
                    getString(R.string.how_much_day), String.valueOf(items.get(i))));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            // A non-empty received list is checked first. A null or empty one falls to the else
            // branch, which uses lastOpenDay alone: with lastOpenDay 3 and days 1–7, days 1–2 give
            // 3, day 3 gives 1 and days 4–7 give 2.
            if (receivedDays != null && receivedDays.size() != 0) {
                //有领取后台返回的
                if (receivedDays.contains(items.get(position))) {
                    return 4;
                }
                if (items.get(position) < lastOpenDay && !receivedDays.contains(items.get(position))) {
                    return 3;
                }
                if (items.get(position) > lastOpenDay) {
                    return 2;
                }
                return 1;
            } else {
                //服务器没有返回已领取的日期
                if (lastOpenDay != 0) {
                    //后台返回的日期不为0，则已经签到过几天
                    if (items.get(position) < lastOpenDay) {
                        //已过去的日期都是不可领取的
                        return 3;
                    } else if (items.get(position) > lastOpenDay) {
                        //当前日期后面的日期都是即将可领取
                        return 2;
                    }
                    //等于后台返回的日期，则是当前日期的领取按钮
                    return 1;
                } else {
                    //后台返回的日期是0，则表示没签到过，所以只需要判断第一条item的领取状态是可领取的
                    //其他日期都是即将可领取
                    if (items.get(position) == lastOpenDay + 1) {
                        // With lastOpenDay 0 nothing was opened yet, so only day 1 (0 + 1) is
                        // receivable and days 2–7 give 2.
                        return 1;
                    }
                    return 2;
                }
            }
        }
        // Reached only before the first setData, when getItemCount also reports 0.
        return 0;
    }

    /**
     * Appends the seven day numbers of the week that holds lastOpenDay. Days 1–7 count as week 0,
     * and a multiple of 7 is the last day of its week, not the first of the next.
     */
    private void fillDayRange(int lastOpenDay) {
        //总大小按照7天递增
        int count = lastOpenDay / 7;
        //第几周
        int weekCount = count;
        // For 14, count is 2 but day 14 ends the second week, so weekCount becomes 1. For 0,
        // weekCount stays 0 so the first week is shown.
        if (lastOpenDay % 7 == 0) {
            if (count == 0) {
                weekCount = 0;
            } else {
                weekCount = count - 1;
            }
        }

        //主要是处理最后打开日期的数据，要显示为当前七天周期的七天
        List<Integer> list = new ArrayList<>();
        // list holds 1 to (weekCount + 1) * 7, for example 1 to 14 when weekCount is 1.
        for (int i = 1; i <= (weekCount + 1) * 7; i++) {
            list.add(i);
        }
        // Since list holds k + 1 at index k, layCount, its index and num all land on the first day
        // of the last week: 14 − 6 = 8 sits at index 7, so items gets 8 to 14.
        int layCount = list.size() - 6;
        int startPosition = list.lastIndexOf(layCount);
        int num = list.get(startPosition);
        for (int j = num; j <= list.size(); j++) {
            items.add(j);
        }
    }

    /**
     * Returns 0 when no gold list was given; otherwise golds needs an entry for every row
     * position.
     */
    private int getGoldAmount(int i) {
        if (golds != null) {
            return golds.get(i);
        }
        return 0;
    }


    /**
     * The seven rows that fillDayRange produces, none before setData.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return 4;
    }

    public class ViewHolderAlreadyReceive extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_gold_num)
        TextView mTvGoldNum;
        @BindView(R.id.tv_day_num)
        TextView mTvDayNum;

        ViewHolderAlreadyReceive(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The only holder that also binds the row container, which onBindViewHolder makes clickable.
     */
    public class ViewHolderCanReceive extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_gold_num)
        TextView mTvGoldNum;
        @BindView(R.id.tv_day_num)
        TextView mTvDayNum;
        @BindView(R.id.item_can_receive)
        RelativeLayout mItemCanReceive;

        ViewHolderCanReceive(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderSoonReceive extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_gold_num)
        TextView mTvGoldNum;
        @BindView(R.id.tv_day_num)
        TextView mTvDayNum;

        ViewHolderSoonReceive(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderNotReceive extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_gold_num)
        TextView mTvGoldNum;
        @BindView(R.id.tv_day_num)
        TextView mTvDayNum;

        ViewHolderNotReceive(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with no arguments, so the tapped row's day and amount are not passed along.
     */
    public interface ReceiveListener {
        void onReceive();
    }
}
