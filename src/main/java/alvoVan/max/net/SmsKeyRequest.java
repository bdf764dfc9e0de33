/*
 * Checks whether the registration SMS named by smsKey has reached the server. It uses the
 * SMS-specific domain page, sets maxRetries to 0, and reads the user id, key and phone from the
 * response tag. On success it stores credentials only when a user key came back, so a reply with
 * just a user id leaves the stored account and password unchanged.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

import org.xmlpull.v1.XmlPullParser;

/**
 * 短信注册：查询手机发出的注册短信(Key)是否已到达服务器。
 * 新用户返回账号和密码，老用户只返回账号。
 */
public final class SmsKeyRequest extends ApiRequest {

    private String smsKey;
    private String userId = "";
    private String userKey = "";
    private String phone = "";

    public SmsKeyRequest(final Handler h, final String smsKey) {
        this.handler = h;
        this.channelCode = "0002";
        this.serviceId = 5;
        this.interfaceCode = 4896;
        this.smsKey = smsKey;
        maxRetries = 0;
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getRegMastDomain();
        backupUrl = DomainConfig.getRegSlaveDomain();
        urlSuffix = DomainConfig.getSmsDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&sk=").append(encodeString(smsKey));
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
        // 新账号即为当前账号
        if (isSuccess() && userKey.length() > 0) {
            // userKey is never null at this point: readTag maps a missing attribute to "", and it
            // starts as "" if no response tag was read.
            AccountStore.setAccount(userId);
            AccountStore.setPassword(userKey);
        }
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            userId = xpp.getAttributeValue("", "userid") == null ? "" : xpp.getAttributeValue("", "userid");
            userKey = xpp.getAttributeValue("", "userkey") == null ? "" : xpp.getAttributeValue("", "userkey");
            // phone is only exposed through getPhone; it is never written to AccountStore.
            phone = xpp.getAttributeValue("", "phone") == null ? "" : xpp.getAttributeValue("", "phone");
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

    public String getPhone() {
        return phone;
    }
}
