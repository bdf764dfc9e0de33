package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 手机号注册：服务器开户并把密码以短信发到该手机
 */
public final class RegisterRequest extends ApiRequest {

    private String phone;
    private String userId = "";
    private String userKey = "";

    public RegisterRequest(final Handler h, final String phone) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 5;
        this.interfaceCode = 4144;
        this.phone = phone;
        this.apInfo = encodeString(IntentUtil.getApInfo());
        maxRetries = 0;
        loadServerConfig();
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&pn=").append(phone)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&tk=").append(System.currentTimeMillis())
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
                    userId = xpp.getAttributeValue("", "userid") == null ? "" : xpp.getAttributeValue("", "userid");
                    userKey = xpp.getAttributeValue("", "userkey") == null ? "" : xpp.getAttributeValue("", "userkey");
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
        // 新账号即为当前账号，随后的登录用它
        if (isSuccess()) {
            AccountStore.setAccount(userId);
            AccountStore.setPassword(userKey);
        }
    }

    @Override
    public void run() {
        execute();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserKey() {
        return userKey;
    }
}
