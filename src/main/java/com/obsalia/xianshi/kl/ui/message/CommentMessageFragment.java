package com.obsalia.xianshi.kl.ui.message;

/**
 * Comment messages, type 2. The adapter renders this type with MyMessageViewHolder.
 */
public class CommentMessageFragment extends AbstractMessageFragment {
    @Override
    public int getMessageType() {
        return 2;
    }
}
