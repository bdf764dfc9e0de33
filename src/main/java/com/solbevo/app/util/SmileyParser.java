/*
 * Turns emoticon text into inline images, using one shared instance. The first getInstance call
 * reads the emoticon strings from a resource array and pairs the i-th string with the i-th id in
 * smileyIds. From those pairs it builds a lookup map, one regex that matches any of the strings,
 * and a Smiley list. replaceSmileys runs the regex over text and puts an ImageSpan over each
 * match. Only the application context is kept statically, and later getInstance calls refresh it.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.solbevo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyParser {

    /**
     * Holds 36 drawable ids. Position i must match entry i of smiley_text_array, and
     * buildSmileyMap throws IllegalStateException when the two lengths differ.
     */
    public static final int[] smileyIds = { R.drawable.smiley_00, R.drawable.smiley_01, R.drawable.smiley_02,
            R.drawable.smiley_03, R.drawable.smiley_04, R.drawable.smiley_05, R.drawable.smiley_06, R.drawable.smiley_07,
            R.drawable.smiley_08, R.drawable.smiley_09, R.drawable.smiley_10, R.drawable.smiley_11, R.drawable.smiley_12,
            R.drawable.smiley_13, R.drawable.smiley_14, R.drawable.smiley_15, R.drawable.smiley_16, R.drawable.smiley_17,
            R.drawable.smiley_18, R.drawable.smiley_19, R.drawable.smiley_20, R.drawable.smiley_21, R.drawable.smiley_22,
            R.drawable.smiley_23, R.drawable.smiley_24, R.drawable.smiley_25, R.drawable.smiley_26, R.drawable.smiley_27,
            R.drawable.smiley_28, R.drawable.smiley_29, R.drawable.smiley_30, R.drawable.smiley_31, R.drawable.smiley_32,
            R.drawable.smiley_33, R.drawable.smiley_34, R.drawable.smiley_35 };

    private String[] smileyTexts;
    private Pattern smileyPattern;
    private HashMap<String, Integer> smileyMap;
    private static SmileyParser instance;
    private static Context context;
    private List<Smiley> smileys;

    /**
     * smileyTexts must be set before the builders run. The map is built first so the length check
     * fails before buildSmileys indexes smileyIds.
     */
    private SmileyParser(Context context) {
        SmileyParser.context = context.getApplicationContext(); // 静态字段只留应用的context，不留住界面

        this.smileyTexts = context.getResources().getStringArray(
                R.array.smiley_text_array);
        smileyMap = buildSmileyMap();
        smileyPattern = buildPattern();
        smileys = buildSmileys();
    }

    /**
     * A null context skips creation, so it returns the existing instance, or null if none was ever
     * built.
     */
    public static SmileyParser getInstance(Context context) {

        if (context != null) {
            if (instance == null) {
                instance = new SmileyParser(context);
            } else {
                SmileyParser.context = context.getApplicationContext();
            }
        }

        return instance;
    }

    /**
     * 构造Smiley实体标对象
     */
    private List<Smiley> buildSmileys() {
        List<Smiley> smileys = new ArrayList<Smiley>();
        Smiley smiley;
        for (int i = 0; i < smileyTexts.length; i++) {
            smiley = new Smiley(this);
            smiley.setText(smileyTexts[i]);
            smiley.setResId(smileyIds[i]);
            smileys.add(smiley);
        }
        return smileys;
    }

    /**
     * 初始化表情表
     */
    private HashMap<String, Integer> buildSmileyMap() {
        if (smileyIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> smileyMap = new HashMap<String, Integer>(
                smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            smileyMap.put(smileyTexts[i], smileyIds[i]);
        }

        return smileyMap;
    }

    /**
     * 构造正则表达式
     */
    private Pattern buildPattern() {

        // Rough starting capacity; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        for (String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }

        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * 表情替换
     * 
     * @param text 文本
     */
    public final CharSequence replaceSmileys(CharSequence text) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = smileyPattern.matcher(text);

        // Alternatives are tried in array order, so when one text is a prefix of another, the one
        // listed earlier wins at a given position.
        while (matcher.find()) {
            // The matched group is always one of the quoted texts, so the map lookup finds it.
            int resId = smileyMap.get(matcher.group());
            builder.setSpan(new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 获取Smiley列表
     */
    public final List<Smiley> getSmileys() {
        // Returned without copying, so changes made by a caller alter the parser's list.
        return this.smileys;
    }

}
