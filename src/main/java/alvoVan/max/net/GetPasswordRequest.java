/*
 * Requests password recovery for one phone number. The constructor sets the fixed request codes
 * and the phone, then picks the registration-domain servers. run hands off to the inherited
 * execute. buildParams builds the query from those fields, and parseResponse reads the XML reply
 * with the base parser without storing any fields of its own.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 找回密码：服务器把密码以短信发到绑定的手机
 */
public final class GetPasswordRequest extends ApiRequest {

    private String phone;

    public GetPasswordRequest(final Handler h, final String phone) {
        this.handler = h;
        this.channelCode = "0003";
        this.serviceId = 5;
        this.interfaceCode = 4624;
        this.phone = phone;
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getRegMastDomain();
        backupUrl = DomainConfig.getRegSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        // The phone is appended exactly as given; unlike the other values in some requests here,
        // it is not passed through encodeString.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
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
