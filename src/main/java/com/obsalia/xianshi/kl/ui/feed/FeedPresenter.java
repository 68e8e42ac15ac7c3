/*
 * Runs the feed's network requests through subscribe and hands results to FeedView via
 * getPresenter(). Category results are filtered, or replaced by a fallback, before display. Box
 * and share replies have their numeric payload cut at the last dot and parsed as an int. The
 * cooling time, open timestamp and share counter are written to preferences for AbstractsFragment
 * to read.
 */
package com.obsalia.xianshi.kl.ui.feed;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CategoryEntity;
import com.obsalia.xianshi.kl.entity.ServerConfigEntity;
import com.obsalia.xianshi.kl.event.TimeSlotEvent;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedPresenter extends BaseModel<FeedView> {
    private static final String TAG = "com.obsalia.xianshi.kl.ui.feed.a";

    FeedPresenter(FeedView view) {
        super(view);
    }

    public void loadCategories() {
        subscribe(api.getCategories(), new DataCallback<BaseResult<List<CategoryEntity>>>() {
            @Override
            public void onData(BaseResult<List<CategoryEntity>> data) {
                // Keeps only categories with type 1 and show 1; entries such as (type 1, show 0)
                // or (type 2, show 1) are dropped, so the list can end up empty.
                List<CategoryEntity> categoryEntities = new ArrayList<>();
                for (CategoryEntity entity : data.getData()) {
                    if (entity.getType() == 1 && entity.getShow() == 1) {
                        categoryEntities.add(entity);
                    }
                }
                getPresenter().showCategories(categoryEntities);
            }
        }, true, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                // On failure a single local tab with id -1 and the recommend label is shown so the
                // pager still has a page, and then the error view is raised.
                List<CategoryEntity> categoryEntities = new ArrayList<>();
                CategoryEntity entity = new CategoryEntity();
                entity.setId(-1);
                entity.setName(App.getAppContext().getResources().getString(R.string.recommend));
                entity.setShow(1);
                categoryEntities.add(entity);
                getPresenter().showCategories(categoryEntities);
                getPresenter().onCategoriesError(e);
            }

            @Override
            public void onSuccess() {
                // A successful load hides the error view, so a retry that works clears it.
                getPresenter().onBoxRefresh();
            }
        });
    }

    public void loadOpenBoxTime() {
        subscribe(api.getTreasure(), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult data) {
                if (data.getRet() == 0) {
                    // AbstractsFragment compares this saved server timestamp with the current
                    // server time to detect a new day.
                    PrefsUtils.putLong(App.getAppContext(), "every_day_first_open_box_time", data.getTimestamp());
                    String str = data.getData().toString();
                    // Drops everything from the last dot on, so "25.0" becomes 25; text with no
                    // dot makes substring throw, because lastIndexOf returns -1.
                    String replace = str.substring(0, str.lastIndexOf("."));
                    getPresenter().showCoins(Integer.parseInt(replace));
                } else {
                    // A non-zero ret, like a transport error, ends in onOpenBoxFailed so the
                    // fragment accepts taps again.
                    getPresenter().onOpenBoxFailed();
                }
            }
        }, true, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                getPresenter().onOpenBoxFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public void loadShareStyle() {
        subscribe(api.shareTreasure(), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult data) {
                if (data.getRet() == 0) {
                    String str = data.getData().toString();
                    String replace = str.substring(0, str.lastIndexOf("."));
                    // The count is raised before the event is built, so the event carries the new
                    // value: a stored 2 becomes 3 and the event gets 3. Errors are ignored and
                    // leave the count unchanged.
                    PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_count", PrefsUtils.getInt(App.getAppContext(), "time_slot_share_style_count", 0) + 1);
                    EventBus.getDefault().post(new TimeSlotEvent(Integer.parseInt(replace), PrefsUtils.getInt(App.getAppContext(), "time_slot_share_style_count", 0)));
                }
            }
        }, true, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void loadBoxCoolingTime() {
        subscribe(api.getServerConfig(), new DataCallback<BaseResult<ServerConfigEntity>>() {
            @Override
            public void onData(BaseResult<ServerConfigEntity> data) {
                if (data.getRet() == 0) {
                    // Stored as seconds; AbstractsFragment multiplies it by 1000 when it restarts
                    // the countdown.
                    int treasure_cd = data.getData().getTreasureCd();
                    PrefsUtils.putLong(App.getAppContext(), "time_slot_box_cooling_time", treasure_cd);
                }
            }

        }, false, new ResultCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }
}
