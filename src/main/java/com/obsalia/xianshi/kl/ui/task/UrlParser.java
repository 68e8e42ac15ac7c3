package com.obsalia.xianshi.kl.ui.task;

import android.net.Uri;

/**
 * Reads a link of the task page: its "type" query parameter picks the native action and the
 * optional "value" parameter carries that action's argument (a page, a tab or a link).
 */
public class UrlParser {

    /**
     * Returns null when the link has no numeric type.
     */
    public static ParsedUrl parse(String url) {
        try {
            Uri uri = Uri.parse(url);
            // A missing or non-numeric type makes parseInt throw, and the catch below turns that
            // into null. value may be null. For example, "...?type=3&value=2" gives type 3 and
            // value "2".
            return new ParsedUrl(Integer.parseInt(uri.getQueryParameter("type")), uri.getQueryParameter("value"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class ParsedUrl {
        private final int type;
        private final String value;

        ParsedUrl(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
