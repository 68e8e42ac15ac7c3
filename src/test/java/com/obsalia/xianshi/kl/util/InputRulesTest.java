/*
 * Calls InputValidator.isValidInput and MaxLengthFilter.filter directly, with no screen. The
 * filter gets nine CJK characters as the text already typed, at the end.
 */
package com.obsalia.xianshi.kl.util;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The nickname rules of the profile editor: allowed characters and the length with CJK counted twice. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void nicknamesTakeWordsCjkAndCommonPunctuationUpToTwentyCharacters() {
        assertTrue(InputValidator.isValidInput("小明_01!"));
        assertTrue(InputValidator.isValidInput("abcdefghijklmnopqrst"));
        assertFalse(InputValidator.isValidInput(""));
        // Twenty-one ASCII characters is one past the limit.
        assertFalse(InputValidator.isValidInput("abcdefghijklmnopqrstu"));
        assertFalse(InputValidator.isValidInput("小 明"));
        assertFalse(InputValidator.isValidInput("<b>"));
    }

    @Test
    public void typedTextBeyondTwentyUnitsIsRefusedWithCjkCountingTwice() {
        MaxLengthFilter filter = new MaxLengthFilter(RuntimeEnvironment.getApplication(), 20);
        // Nine CJK characters already take 18 of the 20 units.
        SpannableString nine = new SpannableString("一二三四五六七八九");
        // One CJK character (2 units) or "ab" (2 units) brings the text to exactly 20, so each is
        // kept.
        assertEquals("十", filter.filter("十", 0, 1, nine, 9, 9).toString());
        assertEquals("ab", filter.filter("ab", 0, 2, nine, 9, 9).toString());
        // Two CJK characters need 4 units and "abc" needs 3, more than the 2 left. The whole input
        // is refused rather than cut to fit, so "abc" gives "" and not "ab".
        assertEquals("", filter.filter("十一", 0, 2, nine, 9, 9).toString());
        assertEquals("", filter.filter("abc", 0, 3, nine, 9, 9).toString());
    }
}
