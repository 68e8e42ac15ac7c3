package com.obsalia.xianshi.kl.base.presenter;

/**
 * Model side as the result subscribers see it.
 */
public interface AuthView extends IModel {

    /**
     * Called after ret 102 has already cleared the session.
     */
    void checkLogin();

    interface AuthCallback {
        void onSuccess();

        /**
         * Gets the server's message, or the exception message for a failed request.
         */
        void onFailure(String errorMessage);
    }
}
