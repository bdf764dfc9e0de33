/*
 * Registers a new account for a phone number. It keeps ApiRequest's own loadServerConfig and sets
 * maxRetries to 0 before calling it. On success parseResponse stores the returned user id and key
 * as the current account and password, which the saved-password LoginRequest constructor reads
 * from AccountStore.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import org.xmlpull.v1.XmlPullParser;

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
        // The phone is appended unencoded. tk is the current time in milliseconds, so each built
        // query string differs.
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
        parseXmlResponse();
        // 新账号即为当前账号，随后的登录用它
        if (isSuccess()) {
            // The stored account is the returned user id, not the phone number the request was
            // sent with.
            AccountStore.setAccount(userId);
            AccountStore.setPassword(userKey);
        }
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            // Missing attributes become "", so getUserId and getUserKey never return null.
            userId = xpp.getAttributeValue("", "userid") == null ? "" : xpp.getAttributeValue("", "userid");
            userKey = xpp.getAttributeValue("", "userkey") == null ? "" : xpp.getAttributeValue("", "userkey");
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
