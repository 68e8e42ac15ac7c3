/*
 * Fetches one page of messages of a given type from the api and reports back to the presenter:
 * data goes to onMessagesLoaded and errors go to onLoadError. Both calls pass page > 0 as the
 * load-more flag, so page 0 is always treated as a first load.
 */
package com.obsalia.xianshi.kl.ui.message;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.obsalia.xianshi.kl.net.DataCallback;

import java.util.List;

public class MessageModel extends BaseModel<MessagePresenter> {
    MessageModel(MessagePresenter presenter) {
        super(presenter);
    }

    public void requestMessages(final int messageType, final int page) {
        subscribe(api.getMessages(messageType, page), new DataCallback<BaseResult<List<MessageEntity>>>() {
            @Override
            public void onData(BaseResult<List<MessageEntity>> baseResult) {
                getPresenter().onMessagesLoaded(baseResult.getData(), page > 0, messageType);
            }
        }, true, new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable t) {
                getPresenter().onLoadError(page > 0, messageType);
            }
        });
    }
}
