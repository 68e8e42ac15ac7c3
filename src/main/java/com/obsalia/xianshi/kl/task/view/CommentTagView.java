package com.obsalia.xianshi.kl.task.view;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.task.presenter.CommentTagPresenter;
import com.obsalia.xianshi.kl.util.TimeoutTimer;

import java.util.List;

/**
 * Naming is inverted here too: this view extends BasePresenter, and createModel builds the
 * CommentTagPresenter that the casts below rely on.
 */
public class CommentTagView extends BasePresenter {

    private int count = 0;
    // A field, because the timer holds the posted runnable only as long as the timer is reachable.
    private TimeoutTimer timer;

    @Override
    public AuthView createModel() {
        return newCommentTagPresenter();
    }

    public CommentTagView(Context context) {
        super(context);
    }

    public CommentTagPresenter newCommentTagPresenter() {
        return new CommentTagPresenter(this);
    }

    public void pushCount() {
        ((CommentTagPresenter) model).loadTags(count);
    }

    /**
     * Returns without scheduling when there is no attached view. The polling chain stops at that
     * point.
     */
    public void showTags(List<String> tagList) {
        if (getView() == null)
            return;
        getView().onListLoaded(tagList);

        // Request the next batch once every tag has had two seconds on screen
        timer = new TimeoutTimer();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                count++;
                ((CommentTagPresenter) model).loadTags(count);
            }
        };
        // An empty batch schedules nothing, which ends the polling. Without this check the delay
        // would be zero.
        if (tagList.size() == 0)
            return;
        // Waits two seconds per tag, so five tags give a delay of 10000 ms before count is raised
        // and the next batch is requested.
        timer.postDelayed(runnable, 2000 * tagList.size());
    }
}
