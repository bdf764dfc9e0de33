/*
 * Logs a user in by account or phone number and collects the session data the server returns. The
 * constructors fix the request codes and pack account and password into apInfo. buildParams sends
 * these with version info and the login type. Parsing fills profile fields from the response tag,
 * a service list and a contact list from their own tags, and update details from the update tag.
 * Only on success does it write the account, password and user id back to AccountStore. Callers
 * read the results through the getters once run has finished.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.T9Util;

import alvoVan.max.core.bean.model.ServiceItem;
import alvoVan.max.db.account.AccountStore;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户登录(手机号或账号)，同时取回服务地址和已是用户的联系人
 */
public final class LoginRequest extends ApiRequest {

    private String account;
    private String password;
    private int loginType;

    /**
     * Profile fields start as "" or a sentinel, so the getters return "" or -1 when the response
     * lacks an attribute or the request failed.
     */
    private String userId = "";
    private String loginName = "";
    private String phoneNumber = "";
    private int level = -1;
    private String token = "";
    private int hiddenState;
    private String signTime = "";
    private String signState = "";
    private String headPicUrl = "";
    private String userKey = "";
    private String newVersion = "0";
    private String updateMessage = "";
    private String updateUrl = "";
    /**
     * Filled from service tags in response order; several items of one type are all kept.
     */
    private List<ServiceItem> serviceItems = new ArrayList<ServiceItem>();
    private List<Contact> contacts = new ArrayList<Contact>();

    /**
     * 用保存的密码登录
     */
    public LoginRequest(final Handler h, final String account) {
        // Accounts of 11 or more characters count as phone numbers. An 11-digit number gives type
        // 1, a 6-character name gives type 2, and null gives type 2.
        this(h, account, account != null && account.length() >= 11 ? 1 : 2, AccountStore.getPassword());
    }

    /**
     * @param loginType 1:手机号 2:账号
     */
    public LoginRequest(final Handler h, final String account, final int loginType, final String password) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 8;
        this.interfaceCode = 4160;
        this.account = account;
        this.loginType = loginType;
        this.password = password;
        this.apInfo = encodeString(account + "," + password);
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
                .append("&vc=").append(AccountStore.getVersionCode())
                .append("&lt=").append(loginType)
                .append("&ap=").append(apInfo);
        queryString = queryParams.toString();
    }

    /**
     * Lenient parse for numeric attributes: a null, empty or non-numeric value yields def instead
     * of throwing. For example, "12a" with def -1 gives -1.
     */
    private static int parseInt(String str, int def) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Turns a missing attribute into "", so the string fields filled with it are never null.
     */
    private static String value(XmlPullParser xpp, String name) {
        String v = xpp.getAttributeValue("", name);
        return v == null ? "" : v;
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
        // 登录成功后保存当前账号
        if (isSuccess()) {
            // Saving only after success keeps a failed attempt from overwriting the stored
            // credentials. userId is the value readTag just took from the response tag.
            AccountStore.setAccount(account);
            AccountStore.setPassword(password);
            AccountStore.setUserId(userId);
        }
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            userId = value(xpp, "userid");
            loginName = value(xpp, "loginname");
            phoneNumber = value(xpp, "phone");
            // level defaults to -1 and hidden to 0 when the attribute is absent or unparsable.
            level = parseInt(xpp.getAttributeValue("", "level"), -1);
            token = value(xpp, "token");
            hiddenState = parseInt(xpp.getAttributeValue("", "hidden"), 0);
            signTime = value(xpp, "signtime");
            signState = value(xpp, "signstate");
            headPicUrl = value(xpp, "headpic");
            userKey = value(xpp, "userkey");
        } else if ("service".equalsIgnoreCase(xpp.getName())) {
            // Each service tag yields a new ServiceItem; its numeric fields default to 0.
            ServiceItem item = new ServiceItem();
            item.type = parseInt(xpp.getAttributeValue("", "type"), 0);
            item.host = value(xpp, "host");
            item.port = parseInt(xpp.getAttributeValue("", "port"), 0);
            item.slaveHost = value(xpp, "slavehost");
            item.slavePort = parseInt(xpp.getAttributeValue("", "slaveport"), 0);
            item.extraInfo = value(xpp, "extrainfo");
            item.option = value(xpp, "option");
            item.status = value(xpp, "status");
            serviceItems.add(item);
        } else if ("vcard".equalsIgnoreCase(xpp.getName())) {
            Contact contact = new Contact();
            contact.account = value(xpp, "account");
            // The nickname goes straight to T9Util.removeSpaces, without the null-to-empty mapping
            // the other fields get.
            contact.name = T9Util.removeSpaces(xpp.getAttributeValue("", "nickname"));
            contact.level = parseInt(xpp.getAttributeValue("", "userlevel"), -1);
            contact.iconUrl = value(xpp, "headimg");
            // A contact gets a phone entry only when the attribute is non-empty, so its phones
            // list may stay empty.
            if (value(xpp, "phone").length() > 0) {
                contact.phones.add(value(xpp, "phone"));
            }
            contacts.add(contact);
        } else if ("update".equalsIgnoreCase(xpp.getName())) {
            // Once an update tag is present, a missing version attribute yields "" here rather
            // than the initial "0".
            newVersion = value(xpp, "version");
            updateMessage = value(xpp, "message");
            updateUrl = value(xpp, "url");
        }
    }

    @Override
    public void run() {
        execute();
    }

    public ServiceItem getServiceItem(int type) {
        // Linear search that returns the first item of the given type, or null when the response
        // listed none.
        for (ServiceItem item : serviceItems) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getLevel() {
        return level;
    }

    public String getToken() {
        return token;
    }

    public int getHiddenState() {
        return hiddenState;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignState() {
        return signState;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getUserKey() {
        return userKey;
    }

    /** 服务器告知的最新版本号，没有时为"0" */
    public String getNewVersion() {
        return newVersion;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
