package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 分享内容：标题、描述、链接、图片以及可领取的优惠券
 */
public final class ServerResponse extends ApiRequest {

    public String title;
    public String description;
    public String link;
    public String imageUrl;
    public String couponIds;

    public ServerResponse(final Handler h) {
        this.handler = h;
        this.channelCode = "0008";
        this.serviceId = 7;
        this.interfaceCode = 4704;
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
                    title = xpp.getAttributeValue("", "title");
                    description = xpp.getAttributeValue("", "desc");
                    link = xpp.getAttributeValue("", "link");
                    imageUrl = xpp.getAttributeValue("", "imageurl");
                    couponIds = xpp.getAttributeValue("", "coupons");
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
}
