/*
 * Asks the server to identify this device's own number and carrier. The constructor reads the SIM
 * line number and operator code from TelephonyManager once, so later query building uses those
 * snapshots. readTag stores the phone and operator attributes of the response tag, and getPhone
 * and getOperator expose them after the request has run.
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
 * 身份校验：本机号码与运营商
 */
public final class IdentityCheckResult extends ApiRequest {
    private final String simNumber;
    private final String simOperator;
    private String phone;
    private String operator;

    public IdentityCheckResult(final Handler h, final Context context) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 40;
        this.interfaceCode = 6101;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a null line number into the text "null", so this field and
        // simOperator are never null.
        this.simNumber = String.valueOf(tm.getLine1Number());
        this.simOperator = String.valueOf(tm.getSimOperator());
        this.apInfo = encodeString(IntentUtil.getApInfo());
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getCxllMasterDomain();
        backupUrl = DomainConfig.getCxllMasterDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        // Only the SIM number goes through encodeString; the operator code is appended raw.
        queryString = "si=" + serviceId + "&cd=" + channelCode + "&vi=" + AccountStore.getVersionId()
                + "&ap=" + apInfo + "&pn=" + encodeString(simNumber) + "&op=" + simOperator;
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        // If no response tag arrives, or it lacks these attributes, getPhone and getOperator
        // return null.
        if ("response".equalsIgnoreCase(xpp.getName())) {
            phone = xpp.getAttributeValue("", "phone");
            operator = xpp.getAttributeValue("", "operator");
        }
    }

    @Override
    public void run() {
        execute();
    }

    public String getPhone() {
        return phone;
    }

    public String getOperator() {
        return operator;
    }
}
