/*
 * Static helpers for T9 search: converting a name into pinyin entries with pinyin4j, mapping
 * letters onto phone keypad digits, and small string cleanups. toPinyinInitials feeds toT9Digits.
 * The output has one digit string per input entry at the same index, which lets T9Searcher compare
 * input digit k with entry k.
 */
package com.solbevo.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.regex.Pattern;

/**
 *          T9工具类
 */
public final class T9Util {

    /**
     * 去除标点
     */
    public static String stripPunctuation(String input) {
        // Removes a fixed set of full-width and ASCII punctuation marks and spaces. replaceAll
        // takes a regex, so the parentheses are escaped, while the other marks are literal in a
        // regex.
        String res = input;
        res = res.replaceAll("《", "");
        res = res.replaceAll("》", "");
        res = res.replaceAll("！", "");
        res = res.replaceAll("￥", "");
        res = res.replaceAll("【", "");
        res = res.replaceAll("】", "");
        res = res.replaceAll("（", "");
        res = res.replaceAll("）", "");
        res = res.replaceAll("－", "");
        res = res.replaceAll("；", "");
        res = res.replaceAll("：", "");
        res = res.replaceAll("”", "");
        res = res.replaceAll("“", "");
        res = res.replaceAll("。", "");
        res = res.replaceAll("，", "");
        res = res.replaceAll("、", "");
        res = res.replaceAll("？", "");
        res = res.replaceAll(" ", "");
        res = res.replaceAll("-", "");
        res = res.replaceAll(",", "");
        res = res.replaceAll("\\(", "");
        res = res.replaceAll("\\)", "");
        res = res.replaceAll(";", "");
        res = res.replaceAll("#", "");

        return res;
    }

    /**
     * 把字符串数组转换为T9数字数组
     */
    public static String[] toT9Digits(String[] inputs) {

        // A null input gives null. Each entry is lowercased and each letter mapped to its keypad
        // digit, while characters that are not letters add nothing, so an entry can become "". For
        // example, "Zhang" becomes "94264".
        String[] results = null;
        if (inputs != null) {
            results = new String[inputs.length];
            for (int m = 0; m < inputs.length; m++) {
                // 对每一个汉字
                char[] keys = inputs[m].toLowerCase().toCharArray();

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < keys.length; i++) {
                    // 对每一个字母
                    String lowerStr = keys[i] + "";

                    // Each check is contains on a one-character string, so a character outside
                    // every group falls through and adds no digit.
                    if ("abc".contains(lowerStr)) {
                        sb.append("2");
                    } else if ("def".contains(lowerStr)) {
                        sb.append("3");
                    } else if ("ghi".contains(lowerStr)) {
                        sb.append("4");
                    } else if ("jkl".contains(lowerStr)) {
                        sb.append("5");
                    } else if ("mno".contains(lowerStr)) {
                        sb.append("6");
                    } else if ("pqrs".contains(lowerStr)) {
                        sb.append("7");
                    } else if ("tuv".contains(lowerStr)) {
                        sb.append("8");
                    } else if ("wxyz".contains(lowerStr)) {
                        sb.append("9");
                    }
                }
                results[m] = sb.toString();
            }
        }
        return results;
    }

    /**
     * 汉字转换成拼音数组(首字母大写),以“-”分隔
     */
    public static String[] toPinyinInitials(String input) {

        StringBuffer buffer = new StringBuffer();

        // A null or empty name gives null. Otherwise the result can be a single "" when no
        // character produces output, because "".split("-") returns one empty element.
        if (input == null || "".equals(input)) {
            return null;
        }

        char[] nameChar = input.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < nameChar.length; i++) {
            // Each character above 128 becomes one entry: its first pinyin reading, lowercase and
            // without tone, with the first letter uppercased and "u:" turned into "v". A character
            // without a reading is kept as it is. "张三" gives "Zhang-San-", which splits into
            // ["Zhang","San"].
            if (nameChar[i] > 128) {
                try {
                    // pinyin4j can throw for its format settings. The exception is caught here and
                    // the character is skipped.
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    String tempPinyin = null;
                    if (pinyin == null) {
                        tempPinyin = nameChar[i] + "";
                    } else {
                        tempPinyin = pinyin[0];
                    }
                    buffer.append((tempPinyin.charAt(0) + "").toUpperCase()
                            + tempPinyin.substring(1,
                                    tempPinyin.length()).replaceAll("u:", "v")
                            + "-");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((nameChar[i] >= 'a' && nameChar[i] <= 'z')
                    || (nameChar[i] >= 'A' && nameChar[i] <= 'Z')) {
                if (buffer.length() == 0) {
                    buffer.append((nameChar[i] + "").toUpperCase() + "-");
                } else {
                    buffer.append(nameChar[i] + "-");
                }
            }
        }

        // split drops trailing empty strings, so the final "-" leaves no empty last entry.
        return buffer.toString().split("-");
    }

    /**
     * 删除字符串中所有的空格
     */
    public static String removeSpaces(String input) {
        // Null gives "" and every space is removed; other whitespace is kept.
        String temp = input;
        if (temp == null) {
            temp = "";
        }
        if (temp.length() > 0) {
            temp = temp.replaceAll(" ", "");
        }
        return temp;
    }
    
    /**
     * 判断字符串是否完全由数字组成
     */
    public static boolean isNumeric(String str) {
        // Only the ASCII digits 0 to 9 count, and null or empty input gives false. The pattern is
        // compiled again on every call.
        if (str != null && !"".equals(str)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        }
        return false;
    }
}
