/*
 * Pairs per-entity view-type lookup with holder creation: each getItemType overload returns an int
 * view type for one entity class, and createViewHolder must build a holder for every int those
 * overloads can return, given that int and an already inflated view.
 */
package com.obsalia.xianshi.kl.comment;

import android.view.View;

import com.obsalia.xianshi.kl.entity.AllCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.EmptyBean;
import com.obsalia.xianshi.kl.entity.HotCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.NewsDetailEmptyBean;
import com.obsalia.xianshi.kl.entity.NoMoreEntity;
import com.obsalia.xianshi.kl.entity.SeeAllCommentsLabelBean;
import com.obsalia.xianshi.kl.viewholder.BaseViewHolder;

public interface CommentItemTypes {
    BaseViewHolder createViewHolder(int layoutRes, View view);

    int getItemType(EmptyBean entity);

    int getItemType(NewsDetailEmptyBean entity);

    int getItemType(HotCommentsLabelBean entity);

    int getItemType(CommentEntity entity);

    int getItemType(AllCommentsLabelBean entity);

    int getItemType(SeeAllCommentsLabelBean entity);

    int getItemType(NoMoreEntity entity);
}
