/*
 * Feeds news entries to a RecyclerView, choosing one of three row layouts by entry type. Each row
 * gets a title, author, formatted read count, cover images and click handlers. Rows are bound
 * through the abstract BaseNewsListVH, whose subclasses differ only in what getImageViews returns,
 * so loadCovers works the same for every layout. The adapter keeps the entry list it is given, the
 * number of leading top entries and the current text sizes. The holders are inner classes that
 * read these fields at bind time, so changes show on rows bound afterwards.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.Transformation;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.glide.GlideApp;
import com.obsalia.xianshi.kl.glide.RoundCornerTransform;
import com.obsalia.xianshi.kl.ui.me.setting.FontSizeMap;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.NewsKeys;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.BaseNewsListVH> {

    private Context mContext;
    private Resources mResources;
    private OnItemClickListener mListener;

    private List<NewsEntry> mEntries;
    private int mTopCount;

    private CenterCrop mImageTransform;
    private Transformation<Bitmap> mBitmapTransform;

    private int mTitleSize;
    private int mSubTextSize;

    /**
     * Reads the saved font-size index (1 when none is stored) and takes the title and subtitle
     * sizes at that index from FontSizeMap. Both image transforms are built once here and reused
     * for every cover load.
     */
    NewsListAdapter(Context context, List<NewsEntry> e, OnItemClickListener listener) {
        mContext = context;
        mResources = context.getResources();
        mEntries = e;
        mListener = listener;
        int idx = PrefsUtils.getInt(mContext, "key_setting_font_size", 1);
        mTitleSize = FontSizeMap.titleSizes.get(idx);
        mSubTextSize = FontSizeMap.subtitleSizes.get(idx);
        mImageTransform = new CenterCrop();
        mBitmapTransform = new RoundCornerTransform(App.getAppContext(), DensityUtil.dpToPxDefault(4), 0);
    }

    /**
     * Keeps the given list itself rather than a copy, and rebinds every row.
     */
    public void setEntries(List<NewsEntry> e) {
        mEntries = e;
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here; the new count takes effect when rows are bound again.
     */
    public void setTopCount(int count) {
        mTopCount = count;
    }

    public void setTextSizes(int titleSize, int subTextSize) {
        mTitleSize = titleSize;
        mSubTextSize = subTextSize;
    }

    @Override
    @NonNull
    public BaseNewsListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 gets the text-only row and 2 the big-image row; every other value, including
        // Integer.MAX_VALUE for an unknown entry type, gets the small-image row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_pure_text, parent, false);
            return new PureTextVH(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_big_img_text, parent, false);
            return new NewsListBigImageVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_small_img_text, parent, false);
            return new NewsListSmallImageVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseNewsListVH holder, int position) {
        // Text sizes are reapplied on every bind, so values passed to setTextSizes reach a row
        // once it is rebound.
        holder.bind(mEntries.get(position), position);
        holder.applyTextSizes(mTitleSize, mSubTextSize);
    }

    @Override
    public int getItemViewType(int position) {
        int type = mEntries.get(position).getType();
        if (type == NewsEntry.TYPE_NO_PIC) {
            return 1;
        } else if (type == NewsEntry.TYPE_ONE_BIG_PIC) {
            return 2;
        } else if (type == NewsEntry.TYPE_ONE_SMALL_PIC) {
            return 3;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mEntries != null ? mEntries.size() : 0;
    }

    /**
     * Removes from the caller's own list object. notifyDataSetChanged rebinds all rows, so the
     * positions captured by their click handlers are current again.
     */
    public void removeAt(int position) {
        mEntries.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to entry; when none matches, the list is unchanged but rows
     * are still rebound.
     */
    public void removeEntry(NewsEntry entry) {
        mEntries.remove(entry);
        notifyDataSetChanged();
    }

    /**
     * Replaces the element without notifying the RecyclerView, so the shown row keeps its old
     * content until it is bound again.
     */
    public void setEntry(NewsEntry entry, int position) {
        mEntries.set(position, entry);
    }

    @Override
    public long getItemId(int position) {
        return 3L;
    }

    /**
     * Both callbacks get the entry and the position it had when its row was last bound.
     */
    public interface OnItemClickListener {
        void onDeleteClick(NewsEntry entry, int position);

        void onItemClick(TextView title, NewsEntry entry, int position);
    }

    /**
     * Has no image views, so loadCovers returns before starting any image load.
     */
    public class PureTextVH extends BaseNewsListVH {
        private PureTextVH(View itemView) {
            super(itemView);
        }

        @Override
        public List<ImageView> getImageViews() {
            return Collections.emptyList();
        }
    }

    public class NewsListBigImageVH extends BaseNewsListVH {

        @BindView(R.id.iv_picture)
        ImageView mIv;

        /**
         * mIv is already bound here because the base constructor binds the concrete holder's
         * views. The picture spans the screen width minus 15 dp per side at 16:9. On a 1080 px
         * screen where dpToPxDefault(15) gives 45, the width is 990 and the height is 990 * 9 / 16
         * = 556 after integer division.
         */
        private NewsListBigImageVH(View itemView) {
            super(itemView);
            int width = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dpToPxDefault(15) * 2;
            ViewGroup.LayoutParams lp = mIv.getLayoutParams();
            lp.width = width;
            lp.height = width * 9 / 16;
            mIv.setLayoutParams(lp);
        }

        @Override
        public List<ImageView> getImageViews() {
            List<ImageView> ivs = new ArrayList<>();
            ivs.add(mIv);
            return ivs;
        }
    }

    public class NewsListSmallImageVH extends BaseNewsListVH {

        @BindView(R.id.iv_picture)
        ImageView mIv;

        private NewsListSmallImageVH(View itemView) {
            super(itemView);
        }

        @Override
        public List<ImageView> getImageViews() {
            List<ImageView> ivs = new ArrayList<>();
            ivs.add(mIv);
            return ivs;
        }
    }

    /**
     * Holds the views every row layout shares; as an inner class it reads the adapter's context,
     * listener, top count and transforms directly.
     */
    public abstract class BaseNewsListVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_author)
        TextView mTvAuthor;
        @BindView(R.id.tv_read)
        TextView mTvRead;
        @BindView(R.id.top_news_tag)
        TextView mTopNewsTag;
        @BindView(R.id.item_delete)
        ImageView mDelIv;

        private BaseNewsListVH(View itemView) {
            super(itemView);
            // ButterKnife.bind picks the binding for the runtime subclass, so image fields are set
            // before subclass constructor bodies run.
            ButterKnife.bind(this, itemView);
        }

        private void applyTextSizes(int titleSize, int subTextSize) {
            mTvTitle.setTextSize(titleSize);
        }

        private void bind(final NewsEntry entry, final int position) {
            // The title color is set on both branches because holders are reused and would
            // otherwise keep a previous entry's color.
            if (isRead(entry)) {
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.common_999999_color));
            } else {
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.common_333333_color));
            }
            mTvTitle.setText(entry.getTitle());
            mTvAuthor.setText(entry.getAuthor());
            int viewNum = entry.getViewNum();
            String res;
            // from 10000 on, the count is shown in units of ten thousand
            if (viewNum < 10000) {
                res = String.valueOf(viewNum);
            } else {
                // For example, 12345 becomes 1.2345 and then "1.2W", while 9999 stays "9999".
                res = String.format("%.1f", viewNum / 10000F) + "W";
            }
            mTvRead.setText(mContext.getString(R.string.item_news_read_char, res));
            // Rows before mTopCount show the top tag instead of the delete icon; with mTopCount 0
            // every row shows the delete icon.
            if (mTopCount != 0 && position < mTopCount) {
                mTopNewsTag.setVisibility(View.VISIBLE);
                mDelIv.setVisibility(View.GONE);
            } else {
                mTopNewsTag.setVisibility(View.GONE);
                mDelIv.setVisibility(View.VISIBLE);
            }

            loadCovers(entry);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mTvTitle, entry, position);
                    }
                }
            });

            mDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(entry, position);
                    }
                }
            });
        }

        /**
         * An entry counts as read when the preference under its id key holds that same id; -1
         * comes back when no value is stored.
         */
        private boolean isRead(NewsEntry entry) {
            return entry.getId() == PrefsUtils.getInt(mContext, NewsKeys.newsItemIdKey(entry.getId()), -1);
        }

        /**
         * Null covers are treated as an empty list, and a holder without image views stops before
         * any Glide call.
         */
        private void loadCovers(NewsEntry entry) {
            List<String> covers = entry.getCover();
            if (covers == null) {
                covers = Collections.emptyList();
            }
            int length = covers.size();
            List<ImageView> ivs = getImageViews();
            int size = ivs.size();
            if (size == 0) {
                return;
            }

            // Covers are loaded into image views in order; extra covers are ignored, and views
            // left over are cleared, so they don't keep another entry's picture.
            for (int i = 0; i < size; i++) {
                ImageView iv = ivs.get(i);
                if (i < length) {
                    GlideApp.with(mContext).load(covers.get(i)).placeholder(R.color.common_bg_color)
                            .transforms(mImageTransform, mBitmapTransform).error(R.color.common_bg_color).into(iv);
                } else {
                    GlideApp.with(mContext).clear(iv);
                }
            }
        }

        public abstract List<ImageView> getImageViews();
    }

}
