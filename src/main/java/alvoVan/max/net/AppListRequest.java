/*
 * Fetches the apps and plugins listed under one category code and collects them during parsing.
 * readTag turns each app or plugin element into a menu entry and also turns plugin elements into a
 * PluginInfo, so every plugin appears in both lists.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.raltarex.PluginInfo;
import com.solbevo.app.bean.MenuItemBean;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用列表：某一类(code)的应用和插件
 */
public final class AppListRequest extends ApiRequest {

    private String code;
    /**
     * Both lists start empty and are only appended to; the getters return these same list objects,
     * not copies.
     */
    private List<MenuItemBean> apps = new ArrayList<MenuItemBean>();
    private List<PluginInfo> plugins = new ArrayList<PluginInfo>();

    public AppListRequest(final Handler h, final String code) {
        this.handler = h;
        this.channelCode = "0007";
        this.serviceId = 7;
        this.interfaceCode = 5456;
        this.code = code;
        this.apInfo = encodeString(IntentUtil.getApInfo());
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        // code is appended as given, without encoding, so it must already be valid inside a query
        // string.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(apInfo)
                .append("&ct=").append(code);
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        String tag = xpp.getName();
        // Tag names match without regard to case, and other elements are ignored. For a reply with
        // one app and one plugin, apps ends with two entries and plugins with one.
        if ("app".equalsIgnoreCase(tag) || "plugin".equalsIgnoreCase(tag)) {
            apps.add(new MenuItemBean(new MenuItemBean.App(xpp.getAttributeValue("", "id"),
                    xpp.getAttributeValue("", "name"), xpp.getAttributeValue("", "title"),
                    xpp.getAttributeValue("", "opentype"), xpp.getAttributeValue("", "url"),
                    xpp.getAttributeValue("", "icon"))));
            if ("plugin".equalsIgnoreCase(tag)) {
                // The PluginInfo reuses the id, name and url attributes of the menu entry and adds
                // version, package and class.
                plugins.add(new PluginInfo(xpp.getAttributeValue("", "id"),
                        xpp.getAttributeValue("", "name"), xpp.getAttributeValue("", "version"),
                        xpp.getAttributeValue("", "package"), xpp.getAttributeValue("", "class"),
                        xpp.getAttributeValue("", "url"), Long.MAX_VALUE));
            }
        }
    }

    @Override
    public void run() {
        execute();
    }

    public String getCode() {
        return code;
    }

    public List<MenuItemBean> getApps() {
        return apps;
    }

    public List<PluginInfo> getPlugins() {
        return plugins;
    }
}
