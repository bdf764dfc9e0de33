package alvoVan.max.task;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ApiRequest;
import alvoVan.max.net.ChannelCodes;

/**
 * 统计/回执上报：事件(arrived 推送到达、fillPage 打开充值页)及其对象(消息批次号、页面)
 */
public final class StatisticsRequest extends ApiRequest {

    private String event;
    private String subject;

    public StatisticsRequest(final Handler h, final String event, final String subject) {
        this.handler = h;
        this.channelCode = "0005";
        this.serviceId = 7;
        this.interfaceCode = 5168;
        this.event = event;
        this.subject = subject;
        this.apInfo = encodeString(IntentUtil.getApInfo());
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
                .append("&ap=").append(apInfo)
                .append("&ev=").append(ChannelCodes.encode(event))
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
