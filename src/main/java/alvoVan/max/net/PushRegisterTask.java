/*
 * Fetches the news page address and its version for the current device. The query carries only the
 * fixed codes, the version id and the encoded apInfo captured at construction. readTag turns the
 * response tag into a NewsInfo and a version string, which the getters return once the request has
 * run.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.bean.NewsInfo;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import org.xmlpull.v1.XmlPullParser;

/**
 * 活动资讯：取回当前账号的资讯页地址和版本号
 */
public final class PushRegisterTask extends ApiRequest {

    private NewsInfo newsInfo;
    /**
     * Stays "0" unless the response supplies a version attribute; an absent attribute never clears
     * it.
     */
    private String version = "0";

    public PushRegisterTask(final Handler h) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 7;
        this.interfaceCode = 4641;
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
                .append("&ap=").append(apInfo);
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            if (xpp.getAttributeValue("", "version") != null) {
                version = xpp.getAttributeValue("", "version");
            }
            // A NewsInfo is created for every response tag, even when the url attribute is
            // missing, in which case it receives null.
            newsInfo = new NewsInfo(xpp.getAttributeValue("", "url"));
        }
    }

    @Override
    public void run() {
        execute();
    }

    public NewsInfo getNewsInfo() {
        return newsInfo;
    }

    public String getVersion() {
        return version;
    }
}
