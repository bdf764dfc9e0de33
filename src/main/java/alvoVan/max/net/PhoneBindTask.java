/*
 * Binds the phone number stored in AccountStore to the stored account. The interface code comes
 * from the constructor argument what, so this one class serves whatever code the caller passes.
 * Account, password and phone are all read from AccountStore when the query is built.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 绑定手机号(AccountStore中的手机号)，结果以what通知
 */
public final class PhoneBindTask extends ApiRequest {

    public PhoneBindTask(final Handler h, final int what) {
        this.handler = h;
        this.channelCode = "0003";
        this.serviceId = 8;
        this.interfaceCode = what;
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
        // The stored phone number is appended unencoded, while the account and password pair goes
        // through encodeString.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()))
                .append("&pn=").append(AccountStore.getPhoneNumber());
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
