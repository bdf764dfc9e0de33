/*
 * Asks the server to place a call back to one phone number. The constructor stores the number and
 * loads the master and slave domains; buildParams adds the stored account and password as ap and
 * the number as pn.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 回拨呼叫请求：余额不足时返回-2
 */
public final class CallBackRequest extends ApiRequest {

    private String phone;

    public CallBackRequest(final Handler h, final String phone) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 6;
        this.interfaceCode = 4544;
        this.phone = phone;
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
        // The number is appended raw, without encoding, so it must contain only characters valid
        // in a query string, such as digits.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()))
                .append("&pn=").append(phone);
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
