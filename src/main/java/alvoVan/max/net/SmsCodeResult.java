/*
 * Asks the server for the text of an SMS query for a given carrier and type. All inputs are fixed
 * at construction. buildParams sends them with apInfo, and readTag keeps the sms attribute of the
 * response tag. getSmsBody returns that text, and getType echoes the type the caller passed.
 */
package alvoVan.max.net;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import alvoVan.max.db.account.AccountStore;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

/**
 * 查询短信的内容：按运营商(1 移动，2 联通，3 电信)和类型(1 余额，2 流量)
 */
public final class SmsCodeResult extends ApiRequest {
    private final String carrier;
    private final int type;
    private final String simNumber;
    private final String operatorName;
    private String smsBody;

    public SmsCodeResult(final Handler h, final String carrier, final int type, final String simNumber, final String operatorName) {
        this.handler = h;
        this.channelCode = "0003";
        this.serviceId = 40;
        this.interfaceCode = 6103;
        this.carrier = carrier;
        this.type = type;
        this.simNumber = simNumber;
        this.operatorName = operatorName;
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
        // carrier and type go in unencoded, while the number and operator name are encoded.
        // String.valueOf turns a null number or name into the text "null" before encoding.
        queryString = "si=" + serviceId + "&cd=" + channelCode + "&vi=" + AccountStore.getVersionId()
                + "&ap=" + apInfo + "&ca=" + carrier + "&ty=" + type + "&pn=" + encodeString(String.valueOf(simNumber)) + "&on=" + encodeString(String.valueOf(operatorName));
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            // smsBody stays null when the response has no sms attribute or there is no response
            // tag.
            smsBody = xpp.getAttributeValue("", "sms");
        }
    }

    @Override
    public void run() {
        execute();
    }

    public int getType() {
        return type;
    }

    public String getSmsBody() {
        return smsBody;
    }
}
