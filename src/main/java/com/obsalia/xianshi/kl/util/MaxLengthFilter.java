/*
 * Limits text input to a weighted length in which each CJK ideograph counts as two and any other
 * char as one. An edit that would pass the limit is rejected and a toast is shown.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.obsalia.xianshi.kl.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaxLengthFilter implements InputFilter {

    private Context context;
    private int maxLength;

    public MaxLengthFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Counts the text that stays (dest without the replaced range) and the inserted range of
        // source. For example, 9 CJK chars (18) plus 3 ASCII with max 20 is rejected.
        String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        String added = source.subSequence(start, end).toString();
        int keep = maxLength - (rest.length() + extraCharCount(rest))
                - (added.length() + extraCharCount(added));
        if (keep < 0) {
            ToastUtil.getInstance().show(context.getResources().
                    getString(R.string.nickname_less_than_20_char));
            // Returning "" drops the whole insertion instead of truncating it; returning source
            // keeps it as typed.
            return "";
        }
        return source;
    }

    private int extraCharCount(String source) {
        int count = 0;

        // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one per
        // match. The result is the number of chars in the range U+4E00 to U+9FA5.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(source);
        while (m.find()) {
            for (int j = 0; j <= m.groupCount(); j++) {
                count++;
            }
        }
        return count;
    }
}
