package com.obsalia.xianshi.kl.base.data.local;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Local copy of the message list of each message type, read when loading from the server fails.
 * The work runs when the observable is subscribed to, on the caller's scheduler.
 */
public class ApiObservables {

    private static String messagesKey(int messageType) {
        return "local_messages_" + messageType;
    }

    public static Observable<Boolean> saveMessages(final int messageType, final ArrayList<MessageEntity> messages) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PrefsUtils.putList(App.getAppContext(), messagesKey(messageType), messages);
                return true;
            }
        });
    }

    /**
     * Emits an empty list when nothing was stored for the type.
     */
    @SuppressWarnings("unchecked")
    public static Observable<ArrayList<MessageEntity>> loadMessages(final int messageType) {
        return Observable.fromCallable(new Callable<ArrayList<MessageEntity>>() {
            @Override
            public ArrayList<MessageEntity> call() {
                List<?> list = PrefsUtils.getList(App.getAppContext(), messagesKey(messageType));
                if (list == null) {
                    return new ArrayList<>();
                }
                return new ArrayList<>((List<MessageEntity>) list);
            }
        });
    }
}
