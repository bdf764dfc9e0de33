/*
 * Asks the server for the phone number bound to the account and keeps it from the reply. The
 * constructor fixes the request codes, computes apInfo and loads the server addresses; buildParams
 * builds the query from them, and run starts the inherited execute.
 */
package alvoVan.max.net;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import org.xmlpull.v1.XmlPullParser;

import alvoVan.max.db.account.AccountStore;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

/**
 * 查询账号的绑定号码
 */
public final class AccountInfoResult extends ApiRequest {
    private String phone;

    public AccountInfoResult(final Handler h, final Context context) {
        this.handler = h;
        this.channelCode = "0002";
        this.serviceId = 40;
        this.interfaceCode = 6102;
        this.apInfo = encodeString(IntentUtil.getApInfo());
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getCxllMasterDomain();
        // Primary and backup both come from the same domain getter, so both addresses point at one
        // host.
        backupUrl = DomainConfig.getCxllMasterDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        queryString = "si=" + serviceId + "&cd=" + channelCode + "&vi=" + AccountStore.getVersionId()
                + "&ap=" + apInfo;
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            // phone stays null if no response element arrives or if the attribute is absent.
            phone = xpp.getAttributeValue("", "phone");
        }
    }

    @Override
    public void run() {
        execute();
    }

    public String getPhone() {
        return phone;
    }
}
