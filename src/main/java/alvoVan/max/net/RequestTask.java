package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 移出黑名单，accounts形如 account:a|account:b
 */
public final class RequestTask extends ApiRequest {

    private String accounts;

    public RequestTask(final Handler h, final String accounts) {
        this.handler = h;
        this.channelCode = "0108";
        this.serviceId = 21;
        this.interfaceCode = 5040;
        this.accounts = accounts;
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
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()))
                .append("&pc=").append(encodeString(accounts));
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
