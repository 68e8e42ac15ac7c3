/*
 * Routes a Uri to one callback method by its scheme and, for the dapp scheme, by its host, with
 * http and https both going to onWebLink. The callbacks take no arguments, so a handler that needs
 * the path or query must keep the Uri itself, and unknown schemes or hosts call nothing.
 */
package com.obsalia.xianshi.kl.util;

import android.net.Uri;

public class LinkHandler {
    public interface LinkCallback {
        void onWebLink();
        void onCommentLink();
        void onTaskLink();
        void onWalletLink();
        void onGuideLink();
        void onNewsLink();
        void onLogoutLink();
        void onTaskChangeLink();
    }

    public static void dispatchUri(Uri uri, LinkCallback linkCallback) {
        // Matching is exact and case-sensitive; a Uri without a scheme returns null here, and a
        // switch on a null String throws NullPointerException.
        switch (uri.getScheme()) {
            case "http":
            case "https":
                linkCallback.onWebLink();
                break;
            case "dapp":
                final String host = uri.getHost();
                // The same null rule applies to the host, so a dapp Uri without a host throws, and
                // "taskChange" must match in exactly that case.
                switch (host) {
                    case "comment":
                        linkCallback.onCommentLink();
                        break;
                    case "task":
                        linkCallback.onTaskLink();
                        break;
                    case "wallet":
                        linkCallback.onWalletLink();
                        break;
                    case "guide":
                        linkCallback.onGuideLink();
                        break;
                    case "news":
                        linkCallback.onNewsLink();
                        break;
                    case "logout":
                        linkCallback.onLogoutLink();
                        break;
                    case "taskChange":
                        linkCallback.onTaskChangeLink();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
