package com.obsalia.xianshi.kl.ui.message;

/**
 * System messages, type 1. The adapter renders this type with MessageViewHolder.
 */
public class SystemMessageFragment extends AbstractMessageFragment {
    @Override
    public int getMessageType() {
        return 1;
    }
}
