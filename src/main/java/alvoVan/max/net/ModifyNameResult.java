/*
 * Sends a new nickname for the stored account. buildParams reads the account and password from
 * AccountStore when the query is built, not at construction, so it uses whatever credentials are
 * current at that moment. The reply goes only through the base XML parser, and nothing is kept
 * locally.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 修改昵称
 */
public final class ModifyNameResult extends ApiRequest {

    private String nickname;

    public ModifyNameResult(final Handler h, final String nickname) {
        this.handler = h;
        this.channelCode = "0106";
        this.serviceId = 21;
        this.interfaceCode = 4784;
        this.nickname = nickname;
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
        // The nickname is sent with a "name:" prefix and then encoded; for example, Tom is sent as
        // the encoded form of "name:Tom".
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()))
                .append("&pc=").append(encodeString("name:" + nickname));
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
