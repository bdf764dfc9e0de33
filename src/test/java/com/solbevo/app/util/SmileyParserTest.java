/*
 * Checks that the second smiley uses the second smileyIds entry, and that replaceSmileys covers
 * exactly its text with one ImageSpan.
 */
package com.solbevo.app.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileyParserTest {

    @Test
    public void smileyTextBecomesItsImage() {
        SmileyParser parser = SmileyParser.getInstance(RuntimeEnvironment.getApplication());
        Smiley second = parser.getSmileys().get(1);
        assertEquals(SmileyParser.smileyIds[1], second.getResId());

        Spanned text = (Spanned) parser.replaceSmileys("hi " + second.getText() + "!");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // "hi " takes three characters, so the span runs from 3 to 3 plus the smiley text's
        // length.
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(3 + second.getText().length(), text.getSpanEnd(spans[0]));
        // Text without a smiley gets no ImageSpan over its nine characters.
        assertEquals(0, ((Spanned) parser.replaceSmileys("no smiley")).getSpans(0, 9, ImageSpan.class).length);
    }
}
