/*
 * Passes message requests from the fragment to MessageModel and sends the results back. Both
 * callbacks return early when no view is attached, so a response that arrives after the view is
 * gone is dropped; otherwise the view is cast to AbstractMessageFragment.
 */
package com.obsalia.xianshi.kl.ui.message;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.AuthView;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.MessageEntity;

import java.util.List;

public class MessagePresenter extends BasePresenter {

    @Override
    public AuthView createModel() {
        // requestMessages later casts model to the MessageModel returned here.
        return newMessageModel();
    }

    public MessageModel newMessageModel() {
        return new MessageModel(this);
    }

    MessagePresenter(Context context) {
        super(context);
    }

    public void requestMessages(int messageType, int page) {
        ((MessageModel) model).requestMessages(messageType, page);
    }

    public void onMessagesLoaded(List<MessageEntity> list, boolean isLoadMore, int messageType) {
        if(null == getView()) return;
        ((AbstractMessageFragment) getView()).onMessagesLoaded(list,isLoadMore, messageType);
    }

    public void onLoadError(boolean isLoadMore, int messageType) {
        if(null == getView()) return;
        ((AbstractMessageFragment) getView()).onLoadError(isLoadMore, messageType);
    }
}
