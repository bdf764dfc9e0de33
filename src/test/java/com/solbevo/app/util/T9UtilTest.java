/*
 * Tests T9Util's conversion of names to pinyin and of pinyin to keypad digits, and its text
 * helpers.
 */
package com.solbevo.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class T9UtilTest {

    @Test
    public void nameTurnsIntoPinyinInitialsAndKeyDigits() {
        String[] pinyin = T9Util.toPinyinInitials("张三");
        assertArrayEquals(new String[] { "Zhang", "San" }, pinyin);
        // Each letter maps to its phone key: Z, h, a, n, g give 9, 4, 2, 6, 4, so Zhang is 94264,
        // and S, a, n make San 726.
        assertArrayEquals(new String[] { "94264", "726" }, T9Util.toT9Digits(pinyin));
        // Latin text is split into single letters with their case kept, and an empty name gives
        // null.
        assertArrayEquals(new String[] { "L", "i", "l", "y" }, T9Util.toPinyinInitials("Lily"));
        assertNull(T9Util.toPinyinInitials(""));
    }

    @Test
    public void punctuationAndSpacesAreStrippedAndDigitsRecognised() {
        assertEquals("13800138000", T9Util.stripPunctuation("138-0013 8000"));
        // A null input yields an empty string rather than an exception.
        assertEquals("", T9Util.removeSpaces(null));
        assertTrue(T9Util.isNumeric("0123"));
        assertFalse(T9Util.isNumeric("12a"));
        assertFalse(T9Util.isNumeric(""));
    }
}
