/*
 * Uploads a picture file and reads back its address and the user id. Unlike the query-only
 * requests, the constructor sets the file, its content type and request mode 2, and it does not
 * set apInfo.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

/**
 * 上传头像文件，返回头像地址
 */
public final class AvatarUploadTask extends ApiRequest {

    /**
     * Both start as "" and stay "" when the reply lacks the attribute, so callers never receive
     * null.
     */
    private String avatarUrl = "";
    private String userId = "";

    public AvatarUploadTask(final Handler h, final File file, final String contentType) {
        this.handler = h;
        this.channelCode = "0006";
        this.serviceId = 8;
        this.interfaceCode = 4752;
        this.uploadFile = file;
        this.fileContentType = contentType;
        this.requestMode = 2;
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
        // ap carries the account and password joined by a comma, read from AccountStore when
        // buildParams runs; account a and password p give "a,p" before encoding.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()));
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            avatarUrl = xpp.getAttributeValue("", "avatarurl") == null ? "" : xpp.getAttributeValue("", "avatarurl");
            userId = xpp.getAttributeValue("", "userid") == null ? "" : xpp.getAttributeValue("", "userid");
        }
    }

    @Override
    public void run() {
        execute();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }
}
