/*
 * Public mutable holder for one service entry: a main host and port, a slave host and port, and
 * text fields.
 */
package alvoVan.max.core.bean.model;

/**
 * 登录时下发的服务地址(1:IM/呼叫服务器 3:邮箱 5:主备服务器 7:未接来电域名)
 */
public final class ServiceItem {
    public int type;
    public String host;
    public int port;
    public String slaveHost;
    public int slavePort;
    public String extraInfo;
    public String option;
    public String status;
}
