package com.obsalia.xianshi.kl.util;

/**
 * Callbacks of the image-saving helpers and of the phone exchange screen.
 */
public class ImageSaver {

    /**
     * Receives the path of the image that was written.
     */
    public interface ImageUrlCallback {
        void onImageUrl(String imageUrl);
    }

    public interface SaveCallback {
        void onSaved();
    }

    /**
     * A SaveCallback whose onSaved means that the exchange succeeded.
     */
    public interface ExchangeCallback extends SaveCallback {
        void onExchangeSuccess();

        /**
         * Implementers only write onExchangeSuccess; a caller holding a SaveCallback reaches it
         * through onSaved.
         */
        @Override
        default void onSaved() {
            onExchangeSuccess();
        }
    }
}
