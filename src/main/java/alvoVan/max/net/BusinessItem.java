/*
 * Public-field holder for one subscribed business; every value, dates included, is a string.
 */
package alvoVan.max.net;

/**
 * 用户订购的业务
 */
public final class BusinessItem {
    public String busiId;
    public String businessName;
    public String isSub;
    public String expireDate;
}
