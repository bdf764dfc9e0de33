/*
 * Starts an online payment through the shared ApiRequest pipeline and keeps the trade number the
 * server returns. The constructor encodes the account, two fixed labels and the amount into one
 * signature and selects the C server pair. buildParams adds the login info only when stored
 * credentials exist. run calls execute, which parses the response after an HTTP 200 and then hands
 * this object to the handler, where getTradeNo exposes the result.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 在线支付请求
 *
 */
public final class OnlinePayRequest extends ApiRequest {

    private String tradeNo;
    private String signature;
    private String fnId = null;

    public OnlinePayRequest(final Handler handler, final String account, final String money, final String fnId) {
        super();
        this.handler = handler;
        // 5728 is one of the codes for which sendRequest saves a log file when the body lacks
        // error="0".
        this.interfaceCode = 5728;
        this.serviceId = 31;
        // The four values are joined with '*' before encoding; money is passed through exactly as
        // the caller's string.
        String val = account + '*' + "掌上宝支付宝充值" + '*' + "在线支付功能" + '*' + money;
        signature = encodeString(val);
        channelCode = "0002";
        this.fnId = fnId;
        loadServerConfig();
        // With zero retries, there is one attempt on the primary server and one on the backup.
        maxRetries = 0;
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getCMastDomain();
        backupUrl = DomainConfig.getCSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuffer queryParams = new StringBuffer();
        queryParams.append("si=");
        queryParams.append(serviceId);
        queryParams.append("&cd=");
        queryParams.append(channelCode);
        queryParams.append("&vi=");
        // Unlike the SNS requests, the vi value here comes from AccountStore.getVersionId rather
        // than a fixed number.
        queryParams.append(AccountStore.getVersionId());
        // 绑定账号
        if(AccountStore.getAccount() != null && AccountStore.getPassword() != null
                && !AccountStore.getAccount().equals("") && !AccountStore.getPassword().equals("")) {
            // This block adds ap only when both the stored account and password are non-null and
            // non-empty. Its value is the encoded IntentUtil.getApInfo(), not the apInfo field,
            // which this class never sets.
            queryParams.append("&ap=");
            queryParams.append(encodeString(IntentUtil.getApInfo()));
        }
        queryParams.append("&pc=");
        queryParams.append(signature);
        // fnId is appended as given, without encoding, and only when it is non-null.
        if (fnId != null)
            queryParams.append("&fnid=" + fnId);
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        StringReader sr = new StringReader(responseBody);
        String strValue;
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(sr);

            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.END_TAG:
                    if ("calllist".equalsIgnoreCase(xpp.getName())) {
                    } else if ("missedcall".equalsIgnoreCase(xpp.getName())) {
                    }
                    break;
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xpp.getName())) {
                        strValue = xpp.getAttributeValue("", "error");
                        if (strValue != null)
                            resultCode = Integer.parseInt(strValue);
                        resultMessage = xpp.getAttributeValue("", "description");
                        // The trade number is read from the same response element as the error
                        // code; it stays null if that attribute is absent.
                        tradeNo = xpp.getAttributeValue("", "trade_no");
                    }
                    break;
                default:
                    break;
                }
                event = xpp.next();
            }
        } catch (XmlPullParserException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (NullPointerException e) {
            resultCode = -102;
            e.printStackTrace();
        }

    }

    /**
     * Returns null until parseResponse has seen a response element with a trade_no attribute.
     */
    public String getTradeNo() {
        // 返回交易号
        return tradeNo;
    }

    @Override
    public void run() {
        execute();
    }

}
