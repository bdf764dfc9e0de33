/*
 * Saves a QQ number and an extra value for the account, signing in with the stored account and
 * password against the SNS domains.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 设置QQ号码(用于找回密码)
 */
public final class EditQqResult extends ApiRequest {

    private String qq;
    private String extra;

    public EditQqResult(final Handler h, final String qq, final String extra) {
        this.handler = h;
        this.channelCode = "0107";
        this.serviceId = 21;
        this.interfaceCode = 4800;
        // Both values are stored as given; a null value becomes text only when buildParams
        // concatenates it.
        this.qq = qq;
        this.extra = extra;
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getSnsMastDomain();
        backupUrl = DomainConfig.getSnsSlaveDomain();
        urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        // pc packs both values into one string before encoding: qq "12345" and extra "x" give
        // "qq:12345|extra:x", and a null extra becomes "extra:null".
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()))
                .append("&pc=").append(encodeString("qq:" + qq + "|extra:" + extra));
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    public void run() {
        execute();
    }
}
