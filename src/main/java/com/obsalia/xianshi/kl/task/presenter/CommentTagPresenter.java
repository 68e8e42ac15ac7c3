/*
 * Loads a batch of tag strings for a given count and passes the list to CommentTagView.showTags.
 * showTags displays the tags and schedules the next load with the count one higher, after two
 * seconds per tag.
 */
package com.obsalia.xianshi.kl.task.presenter;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.task.view.CommentTagView;

import java.util.List;

public class CommentTagPresenter extends BaseModel<CommentTagView> {

    /**
     * The argument is the CommentTagView that onData later reaches through getPresenter().
     */
    public CommentTagPresenter(CommentTagView presenter) {
        super(presenter);
    }

    public void loadTags(int count) {
        subscribe(api.getRollMessages(count),
                new DataCallback<BaseResult<List<String>>>() {
                    @Override
                    public void onData(BaseResult<List<String>> tagList) {
                        getPresenter().showTags(tagList.getData());
                    }
                }, false, null);
    }
}
