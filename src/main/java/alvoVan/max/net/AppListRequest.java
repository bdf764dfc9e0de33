package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.raltarex.PluginInfo;
import com.solbevo.app.bean.MenuItemBean;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用列表：某一类(code)的应用和插件
 */
public final class AppListRequest extends ApiRequest {

    private String code;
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
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(apInfo)
                .append("&ct=").append(code);
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(sr);
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    if ("response".equalsIgnoreCase(tag)) {
                        String strValue = xpp.getAttributeValue("", "error");
                        if (strValue != null && !"".equals(strValue)) {
                            resultCode = Integer.parseInt(strValue);
                        }
                        resultMessage = xpp.getAttributeValue("", "description");
                    } else if ("app".equalsIgnoreCase(tag) || "plugin".equalsIgnoreCase(tag)) {
                        apps.add(new MenuItemBean(new MenuItemBean.App(xpp.getAttributeValue("", "id"),
                                xpp.getAttributeValue("", "name"), xpp.getAttributeValue("", "title"),
                                xpp.getAttributeValue("", "opentype"), xpp.getAttributeValue("", "url"),
                                xpp.getAttributeValue("", "icon"))));
                        if ("plugin".equalsIgnoreCase(tag)) {
                            plugins.add(new PluginInfo(xpp.getAttributeValue("", "id"),
                                    xpp.getAttributeValue("", "name"), xpp.getAttributeValue("", "version"),
                                    xpp.getAttributeValue("", "package"), xpp.getAttributeValue("", "class"),
                                    xpp.getAttributeValue("", "url"), Long.MAX_VALUE));
                        }
                    }
                }
                event = xpp.next();
            }
        } catch (XmlPullParserException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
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
