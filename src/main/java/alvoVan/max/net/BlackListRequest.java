/*
 * Sends accounts to be removed from the blacklist and collects the accounts the reply still lists.
 * The constructor fixes the codes and the SNS master and slave domains. buildParams adds the
 * stored account and password and puts the accounts in pc, and readTag fills blackList.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 移出黑名单，accounts形如 account:a|account:b；应答带回服务器上余下的黑名单(accounts为空时只取名单)
 */
public final class BlackListRequest extends ApiRequest {

    private String accounts;
    /**
     * Final and created once; readTag only appends to it, and getBlackList returns this same list.
     */
    private final List<String> blackList = new ArrayList<String>();

    public BlackListRequest(final Handler h, final String accounts) {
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
    protected void readTag(XmlPullParser xpp) {
        // Only vcard elements that carry an account attribute count; an element without one is
        // skipped rather than added as null.
        if ("vcard".equalsIgnoreCase(xpp.getName()) && xpp.getAttributeValue("", "account") != null) {
            blackList.add(xpp.getAttributeValue("", "account"));
        }
    }

    public List<String> getBlackList() {
        return blackList;
    }

    @Override
    public void run() {
        execute();
    }
}
