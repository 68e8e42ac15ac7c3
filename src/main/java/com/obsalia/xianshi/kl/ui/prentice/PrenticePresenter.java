/*
 * Model for the prentice screen. It sends the list request and each action through subscribe and
 * reports back to PrenticeActivityPresenter. A successful thank, remind or recall stores the
 * current time under the action's key plus the id, which PrenticeListAdapter reads for the
 * cooldown. It then asks the matching tab to rebind. filterLapsed keeps the lapsed entries by
 * removing the rest from the given list.
 */
package com.obsalia.xianshi.kl.ui.prentice;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.PrenticeEntity;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 徒弟信息, 请求及回调
 */

public class PrenticePresenter extends BaseModel<PrenticeActivityPresenter> {

    PrenticePresenter(PrenticeActivityPresenter presenter) {
        super(presenter);
    }

    /**
     * 获取徒弟信息
     */
    public void loadPrentices() {
        subscribe(api.getApprentices(), new DataCallback<BaseResult<List<PrenticeEntity>>>() {
            @Override
            public void onData(BaseResult<List<PrenticeEntity>> result) {
                // The list goes out unfiltered; the lapsed subset is made in the activity.
                getPresenter().showPrentices(result.getData());
            }
        }, true, null);
    }

    /**
     * 感谢徒弟
     */
    public void thankPrentice(final int id) {
        subscribe(api.thankGuidee(id), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult result) {
                // This key must match the one PrenticeListAdapter reads, or the cooldown would not
                // apply.
                PrefsUtils.putLong(App.getAppContext(), "thank_prentice_time_" + id, System.currentTimeMillis());
                // Tab 0, because the thank and remind buttons exist only on the all tab.
                getPresenter().refreshTab(0);
            }
        }, true, null);
    }
    /**
     * 提醒徒弟
     */
    public void remindPrentice(final int id) {
        subscribe(api.remindGuidee(id), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult result) {
                PrefsUtils.putLong(App.getAppContext(), "remind_prentice_time_" + id, System.currentTimeMillis());
                getPresenter().refreshTab(0);
            }
        }, true, null);
    }

    /**
     * 召回徒弟
     */
    public void recallPrentice(final int id) {
        subscribe(api.recallGuidee(id), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult result) {
                PrefsUtils.putLong(App.getAppContext(), "recall_prentice_time_" + id, System.currentTimeMillis());
                // Tab 1, the lapsed tab that holds the recall button.
                getPresenter().refreshTab(1);
            }
        }, true, null);
    }

    /**
     * 过滤掉非流失的
     */
    public List<PrenticeEntity> filterLapsed(List<PrenticeEntity> list) {
        // Changes the given list in place and returns it. From [a lapsed, b not lapsed, c lapsed]
        // it removes b and returns the same list holding a and c. The list must support
        // Iterator.remove.
        Iterator<PrenticeEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            PrenticeEntity entity = iterator.next();
            if (!entity.lapsed) {
                iterator.remove();
            }
        }
        return list;
    }
}
