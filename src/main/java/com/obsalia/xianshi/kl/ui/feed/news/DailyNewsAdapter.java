/*
 * Feeds a RecyclerView from one list of rows, in which NewsEntry objects become news cards and
 * every other row, expected to be a String, becomes a date header. Besides the items it keeps two
 * pieces of view state by adapter position: which cards are expanded and which card is the talking
 * one. bindNewsItem reapplies both on each bind because holders are reused. Card buttons log an
 * analytics event and then pass the entry to the OnNewsActionListener, if one is set. getItem and
 * getTimeTitle give bounds-checked access for the activity's toolbar title.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.glide.RoundCornerTransform;
import com.obsalia.xianshi.kl.ui.feed.CountFormatter;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnNewsActionListener mListener;

    /**
     * setItems replaces this with the caller's list object itself, with no copy made.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Adapter positions of cards whose content is expanded, kept so the state survives holder
     * reuse.
     */
    private List<Integer> mExpandedPositions = new ArrayList<>();
    /**
     * -1 means no card is shown as talking.
     */
    private int mTalkingPosition = -1;

    /**
     * Callbacks for the three buttons on a news card; each receives the entry the card was bound
     * to.
     */
    interface OnNewsActionListener {
        void onCommentClick(NewsEntry newsEntry);

        void onShareClick(NewsEntry newsEntry);

        void onLookFullClick(NewsEntry newsEntry);
    }

    DailyNewsAdapter(Context context) {
        this.mContext = context;
    }

    public void setItems(List<Object> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return mItems;
    }

    public void setTalkingPosition(int position) {
        // Both the old and the new position are notified, so the old row goes back to its time
        // text and the new one shows the animation; moving from 3 to 7 rebinds rows 3 and 7, and
        // passing the current position does nothing.
        if (mTalkingPosition != position) {
            notifyItemChanged(mTalkingPosition);
            mTalkingPosition = position;
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 is the header row from getItemViewType; any other type inflates a news card.
        if (viewType == 0) {
            View timeView = LayoutInflater.from(mContext).inflate(R.layout.daily_news_time_item, viewGroup, false);
            return new DailyNewsTimeViewHolder(timeView);
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.daily_news_item_layout, viewGroup, false);
        return new DailyNewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DailyNewsViewHolder) {
            bindNewsItem((DailyNewsViewHolder) holder, position);
        } else if (holder instanceof DailyNewsTimeViewHolder) {
            // Header rows are cast to String, so every non-NewsEntry item must be a String; a null
            // or empty header skips setText.
            String time = (String) getItem(position);
            if (!TextUtils.isEmpty(time)) {
                ((DailyNewsTimeViewHolder) holder).mNewsTime.setText(time);
            }
        }
    }

    private void bindNewsItem(DailyNewsViewHolder holder, int position) {
        NewsEntry newsEntry = (NewsEntry) getItem(position);
        if (newsEntry == null) {
            return;
        }

        // Hidden on the first item only; set on every bind, as holders are recycled.
        holder.mLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Expansion is reapplied from mExpandedPositions first, since the holder may still show
        // another card's state.
        restoreExpandState(holder, position);

        // The talking row replaces its time text with the animated image; the cast requires the
        // image view's drawable to be an AnimationDrawable.
        if (mTalkingPosition == position) {
            holder.mNewsTime.setVisibility(View.GONE);
            holder.mTalkingImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.mTalkingImage.getDrawable();
            animationDrawable.start();
        } else {
            holder.mNewsTime.setVisibility(View.VISIBLE);
            holder.mTalkingImage.setVisibility(View.GONE);
            // Entry time is in seconds; multiplying by 1000L makes the product a long, so
            // 1500000000 becomes 1500000000000 ms instead of overflowing int.
            String simpleDate = DateUtils.formatTime(DateUtils.TIME_FORMAT, null, newsEntry.getTime() * 1000L);
            holder.mNewsTime.setText(simpleDate);
        }
        holder.mNewsTitle.setText(newsEntry.getTitle());

        if (TextUtils.isEmpty(newsEntry.getBrief())) {
            holder.mNewContent.setVisibility(View.GONE);
        } else {
            holder.mNewContent.setVisibility(View.VISIBLE);
            holder.mNewContent.setText(newsEntry.getBrief());
        }

        List<String> cover = newsEntry.getCover();
        // Only the first cover url is shown; a null or empty list, or an empty first url, hides
        // the image.
        if (cover != null && !cover.isEmpty()) {
            String picUrl = cover.get(0);
            if (TextUtils.isEmpty(picUrl)) {
                holder.mNewImg.setVisibility(View.GONE);
            } else {
                // Center-crops, then rounds corners with a 4 dp radius; the background color fills
                // the view while loading and on failure.
                GlideApp.with(mContext).load(picUrl).placeholder(R.color.common_bg_color).transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundCornerTransform(App.getAppContext(), DensityUtil.dpToPxDefault(4.0F), 0)).error(R.color.common_bg_color).into(holder.mNewImg);
                holder.mNewImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mNewImg.setVisibility(View.GONE);
        }
        int commentNum = newsEntry.getCommentNum();
        String commentCount = CountFormatter.format(commentNum);
        holder.mNewsCommentCount.setText(commentCount);
        // The count text and its background both come from the raw comment number through
        // CountFormatter.
        CountFormatter.applyCountBackground(holder.mNewsCommentCountBg, commentNum);

        // Listeners are set again on every bind so they capture this bind's entry and position;
        // each button logs its event even when no listener is set.
        holder.mNewsComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(100004);
                if (mListener != null) {
                    mListener.onCommentClick(newsEntry);
                }
            }
        });
        holder.mNewsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(100003);
                if (mListener != null) {
                    mListener.onShareClick(newsEntry);
                }
            }
        });
        holder.mLookFullText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(100002);
                if (mListener != null) {
                    mListener.onLookFullClick(newsEntry);
                }
            }
        });
        holder.mNewsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpand(holder, position);
            }
        });
        holder.mNewsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpand(holder, position);
            }
        });
    }

    private void toggleExpand(DailyNewsViewHolder holder, int position) {
        // The card's current visibility decides the direction; only collapsing logs an analytics
        // event.
        if (holder.mNewsContentWrap.getVisibility() == View.VISIBLE) {
            Analytics.trackEvent(100001);
            collapseContent(holder);
            if (mExpandedPositions.contains(position)) {
                // Integer.valueOf makes remove delete by value; remove(int) would delete the
                // element at that index instead.
                mExpandedPositions.remove(Integer.valueOf(position));
            }
        } else {
            expandContent(holder);
            mExpandedPositions.add(position);
        }
    }

    private void restoreExpandState(DailyNewsViewHolder holder, int position) {
        if (mExpandedPositions.contains(position)) {
            expandContent(holder);
        } else {
            collapseContent(holder);
        }
    }

    /**
     * Collapse and expand each set visibility, label and arrow together, so a reused holder never
     * mixes one state's label with the other's arrow.
     */
    private void collapseContent(DailyNewsViewHolder holder) {
        holder.mNewsContentWrap.setVisibility(View.GONE);
        holder.mNewsOpen.setText(R.string.hours_news_open);
        holder.mNewsOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.task_arrow_down), null);
    }

    private void expandContent(DailyNewsViewHolder holder) {
        holder.mNewsContentWrap.setVisibility(View.VISIBLE);
        holder.mNewsOpen.setText(R.string.hours_news_close);
        holder.mNewsOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.task_arrow_up), null);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof NewsEntry ? 1 : 0;
    }

    public Object getItem(int pos) {
        // Out-of-range positions, including -1 from findFirstVisibleItemPosition on an empty list,
        // return null instead of throwing.
        if (mItems == null || mItems.isEmpty()) {
            return null;
        }
        if (pos < 0 || pos >= mItems.size()) {
            return null;
        }

        return mItems.get(pos);
    }

    public String getTimeTitle(int position) {
        Object item = getItem(position);
        if (item != null) {
            // Cards give their time formatted with DATE_FORMAT, headers return their own text, and
            // a missing item gives an empty string.
            if (item instanceof NewsEntry) {
                int timeStamp = ((NewsEntry) item).getTime();
                return DateUtils.formatTime(DateUtils.DATE_FORMAT, null, timeStamp * 1000L);
            }

            return (String) item;
        }
        return "";
    }

    /**
     * Card holder whose views are bound from the row layout; mNewsContentWrap is the block that
     * expand and collapse show and hide.
     */
    class DailyNewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.daily_news_time)
        TextView mNewsTime;
        @BindView(R.id.talking_image)
        ImageView mTalkingImage;
        @BindView(R.id.daily_news_title)
        TextView mNewsTitle;
        @BindView(R.id.daily_news_img)
        ImageView mNewImg;
        @BindView(R.id.daily_news_content)
        TextView mNewContent;
        @BindView(R.id.daily_open)
        TextView mNewsOpen;
        @BindView(R.id.daily_comment)
        FrameLayout mNewsComment;
        @BindView(R.id.daily_comment_count)
        TextView mNewsCommentCount;
        @BindView(R.id.daily_comment_bg)
        FrameLayout mNewsCommentCountBg;
        @BindView(R.id.daily_share)
        FrameLayout mNewsShare;
        @BindView(R.id.daily_news_look_full)
        TextView mLookFullText;
        @BindView(R.id.daily_news_content_wrap)
        LinearLayout mNewsContentWrap;
        @BindView(R.id.news_line)
        View mLine;

        DailyNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder with a single text view for the date header.
     */
    class DailyNewsTimeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.daily_news_item_time)
        TextView mNewsTime;

        DailyNewsTimeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * May be left unset; card buttons then only log their analytics events.
     */
    public void setActionListener(OnNewsActionListener listener) {
        this.mListener = listener;
    }
}
