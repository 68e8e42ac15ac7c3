/*
 * Connects the task screen to TaskModel. The load and action methods forward to a model, and the
 * show methods are the model's callbacks into the TaskFragment view. loadTasks and signIn each
 * start on a fresh model from newTaskModel, whereas loadSignConfig, submitTask, loadUserSign and
 * loadProfileAds use the inherited model field.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;

import java.util.List;

/**
 * Relays model results to a TaskFragment view; the show methods skip work when the view is
 * detached.
 */
public class TaskPresenter extends BasePresenter {
    TaskPresenter(Context context) {
        super(context);
    }

    /**
     * Returns a fresh TaskModel every time.
     */
    public TaskModel newTaskModel() {
        return new TaskModel(this);
    }


    /**
     * Builds a new model on each call, just as newTaskModel does.
     */
    @Override
    public AuthView createModel() {
        return newTaskModel();
    }

    public void showTaskList(List<Object> taskEntities) {
        // Every show method casts the view to TaskFragment, so the attached view has to be one or
        // the cast throws.
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).setTaskList(taskEntities);

    }

    public void loadTasks() {
        // A separate model per load gives each chain its own categories, configs and statuses
        // fields.
        newTaskModel().loadCategories();
    }

    public void signIn(int day) {
        newTaskModel().signIn(day);
    }

    public void showSignInSuccess() {
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).onSignInSuccess();
    }

    public void showSignInFailure() {
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).onSignInFailure();
    }

    /**
     * The inherited model is cast to TaskModel here and in the other forwarding methods, so it has
     * to be one.
     */
    public void loadSignConfig() {
        ((TaskModel) model).loadSignConfig();
    }

    public void showTaskRefreshed() {
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).refreshTaskState();
    }

    public void submitTask(String actionUri) {
        ((TaskModel) model).submitTask(actionUri);
    }

    public void showSignStatus(int day, List<Integer> days) {
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).setSignInRecords(day, days);

    }

    public void showSignDays(List<Integer> list) {
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).setSignInDays(list);
    }

    public void loadUserSign(String id) {
        ((TaskModel) model).loadUserSign(id);
    }

    public void loadProfileAds() {
        ((TaskModel) model).loadProfileAds();
    }

    public void showProfileAds(List<ProfileADEntity> profileADEntities) {
        if (getView() == null) {
            return;
        }
        ((TaskFragment)getView()).showProfileBanner(profileADEntities);
    }

    public void showMessage(String errorMessage) {
        if (getView() == null) {
            return;
        }
        ((TaskFragment) getView()).showMessage(errorMessage);
    }


}
