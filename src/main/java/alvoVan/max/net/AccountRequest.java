/*
 * Looks up an account by name on the sns server pair and pulls the matching user id out of the
 * reply. The constructor fixes the channel, service and interface codes, encrypts and encodes the
 * ap info, and loads the primary and backup URLs. run() hands off to the inherited execute().
 * buildParams fills postBody and queryString, and parseResponse reads responseBody into userId for
 * getUserId().
 */
package alvoVan.max.net;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;
import alvoVan.max.db.account.AccountStore;

public final class AccountRequest extends ApiRequest {
    private String account;
    private String userId;

    public AccountRequest(final String account, final Handler h) {
        this.channelCode = "0105";
        this.interfaceCode = 5648;
        this.serviceId = 21;
        this.apInfo = ChannelCodes.encode(ChannelCodes.encrypt(IntentUtil.getApInfo()));
        this.account = account;
        this.handler = h;
        this.loadServerConfig();

        this.requestMode = 1;
    }

    @Override
    protected final void loadServerConfig() {
        this.primaryUrl = DomainConfig.getSnsMastDomain();
        this.backupUrl = DomainConfig.getSnsSlaveDomain();
        this.urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected final void buildParams() {
    	// The account goes into the body as "account:<name>" run through encodeString, not into
    	// the query string.
    	this.postBody = "pc=" + this.encodeString("account:" + this.account);
    	
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("cd=").append(this.channelCode).append("&si=")
                   .append(this.serviceId).append("&vi=").append(AccountStore.getVersionId())
                   .append("&vc=").append(AccountStore.getVersionCode())
                   .append("&ap=").append(this.apInfo);
        this.queryString = textBuilder.toString();
    }

    @Override
    protected final void parseResponse() {
        this.parseXmlResponse();
        // 找到的账号的用户id：<response ... userid="..">
        Matcher m = Pattern.compile("userid=\"([^\"]*)\"").matcher(responseBody == null ? "" : responseBody);
        userId = m.find() ? m.group(1) : null;
    }

    public final String getUserId() {
        return this.userId;
    }

	@Override
	public final void run() {
		this.execute();
	}

    public final String getAccount() {
        return this.account;
    }


}
