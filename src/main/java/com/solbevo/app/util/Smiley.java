/*
 * Pairs an emoticon text with its drawable resource id. SmileyParser.buildSmileys creates and
 * fills these objects, passing itself as the parser reference.
 */
package com.solbevo.app.util;

/**
 * 表示一个Smiley
 */
public final class Smiley {

    final SmileyParser parser;

    public Smiley(SmileyParser parser) {
        this.parser = parser;
    }

    // 表情符
    private String text;
    // Smiley资源ID
    private int resId;

    /**
     * 获取表情符
     */
    public final String getText() {
        return text;
    }

    /**
     * 设置表情符
     * 
     * @param text
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * 设置ResId
     * 
     * @param resId
     */
    public final void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * 获取资源ID
     */
    public final int getResId() {
        return resId;
    }

}
