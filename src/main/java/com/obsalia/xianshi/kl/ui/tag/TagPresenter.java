/*
 * Sends a user report built from a type and a tag string. The reply is received and discarded, and
 * no result callback is given.
 */
package com.obsalia.xianshi.kl.ui.tag;

import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.net.DataCallback;

import java.util.List;

public class TagPresenter extends BaseModel<TagView> {

    TagPresenter(TagView view) {
        super(view);
    }

    public void reportUser(int type, final String tags) {
        subscribe(api.reportUser(type,tags),new DataCallback<BaseResult<List<TaskConfEntity>>>() {
            @Override
            public void onData(BaseResult<List<TaskConfEntity>> data) {
                // The returned tags are not used.
            }
        }, false, null);
    }

}
