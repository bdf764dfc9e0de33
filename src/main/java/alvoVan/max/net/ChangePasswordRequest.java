/*
 * Sends a new password to the server and signs in with the account and password currently held in
 * AccountStore.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

/**
 * 修改密码
 */
public final class ChangePasswordRequest extends ApiRequest {

    private String newPassword;

    public ChangePasswordRequest(final Handler h, final String newPassword) {
        this.handler = h;
        this.channelCode = "0002";
        this.serviceId = 8;
        this.interfaceCode = 4768;
        this.newPassword = newPassword;
        // The codes and new password are stored and the addresses loaded before any parameters are
        // built.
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
        // ap uses the stored password as read at build time, and pc carries the new one. Nothing
        // here writes the new password into AccountStore, so the stored value stays unchanged.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(AccountStore.getAccount() + "," + AccountStore.getPassword()))
                .append("&pc=").append(encodeString(newPassword));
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
