package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.bean.UserInfo;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 活动资讯：取回当前账号的资讯页地址和版本号
 */
public final class PushRegisterTask extends ApiRequest {

    private UserInfo newsInfo;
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
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(sr);
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "response".equalsIgnoreCase(xpp.getName())) {
                    String strValue = xpp.getAttributeValue("", "error");
                    if (strValue != null && !"".equals(strValue)) {
                        resultCode = Integer.parseInt(strValue);
                    }
                    resultMessage = xpp.getAttributeValue("", "description");
                    if (xpp.getAttributeValue("", "version") != null) {
                        version = xpp.getAttributeValue("", "version");
                    }
                    newsInfo = new UserInfo(xpp.getAttributeValue("", "url"));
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

    public UserInfo getNewsInfo() {
        return newsInfo;
    }

    public String getVersion() {
        return version;
    }
}
