package com.obsalia.xianshi.kl.base.presenter;

import java.util.List;

/**
 * Receives the rolling-message list loaded by CommentTagView.
 */
public interface ListCallback {

    void onListLoaded(List<String> list);
}
