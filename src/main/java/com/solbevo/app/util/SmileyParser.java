package com.solbevo.app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyParser {

    public static final int[] smileyIds = { 2130838027, 2130838045, 2130838039,
            2130838030, 2130838046, 2130838026, 2130838034, 2130838020,
            2130838014, 2130838042, 2130838023, 2130838043, 2130838040,
            2130838018, 2130838041, 2130838036, 2130838012, 2130838013,
            2130838044, 2130838015, 2130838047, 2130838028, 2130838021,
            2130838033, 2130838024, 2130838016, 2130838029, 2130838048,
            2130838035, 2130838037, 2130838017, 2130838019, 2130838038,
            2130838011, 2130838022, 2130838025 };

    private String[] smileyTexts;
    private Pattern smileyPattern;
    private HashMap<String, Integer> smileyMap;
    private static SmileyParser instance;
    private static Context context;
    private List<Smiley> smileys;

    private SmileyParser(Context context) {
        SmileyParser.context = context.getApplicationContext(); // 静态字段只留应用的context，不留住界面

        this.smileyTexts = context.getResources().getStringArray(
                2131165187);
        smileyMap = buildSmileyMap();
        smileyPattern = buildPattern();
        smileys = buildSmileys();
    }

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

        while (matcher.find()) {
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
        return this.smileys;
    }

}
