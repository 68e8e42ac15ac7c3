/*
 * Uses layout resource ids as RecyclerView view types. The getItemType overloads turn each
 * comment-list entity class into a layout id, and createViewHolder turns that id back into the
 * matching holder around an inflated view. The overload is picked at compile time from the
 * argument's static type, and each result depends only on that type. Every id returned by
 * getItemType must have a case in createViewHolder; an id without one throws
 * IllegalStateException. Only comment rows receive the action listener.
 */
package com.obsalia.xianshi.kl.comment;

import android.view.View;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.AllCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.EmptyBean;
import com.obsalia.xianshi.kl.entity.HotCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.NewsDetailEmptyBean;
import com.obsalia.xianshi.kl.entity.NoMoreEntity;
import com.obsalia.xianshi.kl.entity.SeeAllCommentsLabelBean;
import com.obsalia.xianshi.kl.ui.feed.adapter.CommentAdapter;
import com.obsalia.xianshi.kl.viewholder.BaseViewHolder;
import com.obsalia.xianshi.kl.viewholder.CommentViewHolder;
import com.obsalia.xianshi.kl.viewholder.EmptyViewHolder;
import com.obsalia.xianshi.kl.viewholder.HotLabelViewHolder;
import com.obsalia.xianshi.kl.viewholder.LabelViewHolder;
import com.obsalia.xianshi.kl.viewholder.NewsEmptyViewHolder;
import com.obsalia.xianshi.kl.viewholder.NoMoreViewHolder;
import com.obsalia.xianshi.kl.viewholder.SeeAllLabelViewHolder;

public class CommentItemTypeFactory implements CommentItemTypes {
    /**
     * Being final with constant initializers makes these constant variables, which is what lets
     * them serve as switch case labels below.
     */
    private final int emptyLayoutRes = R.layout.rv_empty_item;
    private final int newsDetailEmptyLayoutRes = R.layout.rv_news_detail_empty_item;
    private final int noMoreLayoutRes = R.layout.rv_no_more_item;
    private final int commentLayoutRes = R.layout.rv_comment_item;
    private final int hotCommentsLabelLayoutRes = R.layout.rv_hot_comments_label_item;
    /**
     * Passed only to CommentViewHolder; no other holder sees it.
     */
    CommentAdapter.CommentActionListener listener;

    public CommentItemTypeFactory(CommentAdapter.CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createViewHolder(int layoutRes, View view) {
        // Each layout id maps to exactly one holder; two labels with the same value would not
        // compile.
        switch (layoutRes) {
            case emptyLayoutRes:
                return new EmptyViewHolder(view);
            case newsDetailEmptyLayoutRes:
                return new NewsEmptyViewHolder(view);
            case noMoreLayoutRes:
                return new NoMoreViewHolder(view);
            case R.layout.rv_hot_comments_label_item:
                return new HotLabelViewHolder(view);
            case R.layout.rv_all_comments_label_item:
                return new LabelViewHolder(view);
            case R.layout.rv_see_all_comments_label_item:
                return new SeeAllLabelViewHolder(view);
            case R.layout.rv_comment_item:
                return new CommentViewHolder(view, listener);
        }
        // Reached for any layoutRes not listed above, for example one from a getItemType overload
        // added without a matching case.
        throw new IllegalStateException("incorrect layout type");
    }

    @Override
    public int getItemType(EmptyBean entity) {
        return emptyLayoutRes;
    }

    @Override
    public int getItemType(NewsDetailEmptyBean entity) {
        return newsDetailEmptyLayoutRes;
    }

    @Override
    public int getItemType(HotCommentsLabelBean entity) {
        return R.layout.rv_hot_comments_label_item;
    }

    @Override
    public int getItemType(CommentEntity entity) {
        return R.layout.rv_comment_item;
    }

    @Override
    public int getItemType(AllCommentsLabelBean entity) {
        return R.layout.rv_all_comments_label_item;
    }

    @Override
    public int getItemType(SeeAllCommentsLabelBean entity) {
        return R.layout.rv_see_all_comments_label_item;
    }

    @Override
    public int getItemType(NoMoreEntity entity) {
        return noMoreLayoutRes;
    }
}
