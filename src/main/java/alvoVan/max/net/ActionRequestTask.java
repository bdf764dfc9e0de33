/*
 * Reports one user action and its target to the server. The constructor stores both values and
 * computes apInfo once, while buildParams reads the version id each time it runs.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

/**
 * 操作上报：动作(如closeWindow 关闭弹窗)及其对象
 */
public final class ActionRequestTask extends ApiRequest {

    private String action;
    private String subject;

    public ActionRequestTask(final Handler h, final String action, final String subject) {
        this.handler = h;
        this.channelCode = "0006";
        this.serviceId = 7;
        this.interfaceCode = 5184;
        this.action = action;
        this.subject = subject;
        this.apInfo = encodeString(IntentUtil.getApInfo());
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        // Primary and backup come from separate master and slave domains.
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        // ac is URL-encoded with ChannelCodes.encode, while pc goes through the inherited
        // encodeString. A null action is sent as the text "null" because encode uses
        // String.valueOf.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(apInfo)
                .append("&ac=").append(ChannelCodes.encode(action))
                .append("&pc=").append(encodeString(subject));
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
