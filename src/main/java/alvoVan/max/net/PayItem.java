/*
 * Three public string fields with no logic, checks or defaults.
 */
package alvoVan.max.net;

/**
 * 充值页的一项金额
 */
public final class PayItem {
    public String selected;
    public String value;
    public String text;
}
