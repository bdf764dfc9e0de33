/*
 * Plain mutable holder whose single public text field callers set and read directly.
 */
package alvoVan.max.net;

/**
 * 充值页的说明文字
 */
public final class LabelItem {
    public String text;
}
