/*
 * Sends a feedback reason and text to a dedicated feedback host. Unlike most requests, it computes
 * ap from IntentUtil.getApInfo when buildParams runs rather than in the constructor, and it sends
 * no account password.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

/**
 * 意见反馈：反馈类型和内容
 */
public final class FeedBackRequest extends ApiRequest {

    private String reason;
    private String content;

    public FeedBackRequest(final Handler h, final String reason, final String content) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 9;
        this.interfaceCode = 4832;
        this.reason = reason;
        this.content = content;
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        // Primary and backup are the same constant, so both point at one host; the page suffix
        // still comes from the shared domain config.
        primaryUrl = alvoVan.max.db.config.DomainConfig.FEEDBACK_DOMAIN;
        backupUrl = alvoVan.max.db.config.DomainConfig.FEEDBACK_DOMAIN;
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        // pc joins reason and content with "|"; reason "2" and content "slow" give "2|slow" before
        // encoding.
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(encodeString(IntentUtil.getApInfo()))
                .append("&pc=").append(encodeString(reason + "|" + content));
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
