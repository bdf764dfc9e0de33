/*
 * Sends an account-registration request with an optional display name through the shared
 * ApiRequest pipeline. It uses the same SNS server pair and query layout as the
 * account-information request, but with its own channel and interface codes. Retries are turned
 * off. The constructor fixes all inputs, run calls execute, and the handler receives the result
 * code, the HTTP status and this object.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AccountRegisterRequest extends ApiRequest {

    private String signature;

    public AccountRegisterRequest(final Handler uiHandler,
            final String account, final String name) {
        super();
        this.handler = uiHandler;
        this.channelCode = "3303";
        this.serviceId = 21;
        this.interfaceCode = 5008;
        // 身份验证
        apInfo = encodeString(AccountStore.getAccount() + ","
                + AccountStore.getPassword());
        // A null or empty name sends only the account; otherwise both are joined, so account "a"
        // and name "b" are encoded as "account:a|name:b".
        if (name == null || "".equals(name)) {
            signature = encodeString("account:" + account);
        } else {
            signature = encodeString("account:" + account + "|name:" + name);
        }
        // With zero retries, execute makes one attempt on the primary server and then, after
        // retryDelay, one on the backup, never more.
        maxRetries = 0;
        // This call is needed because execute starts from primaryUrl and never loads server
        // settings on its own.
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
        queryParams.append("cd=").append(channelCode)
                .append("&si=").append(serviceId)
                .append("&vi=608290000")
                .append("&vc=").append(AccountStore.getVersionCode())
                .append("&ap=").append(apInfo)
                .append("&pc=").append(signature);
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
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xpp.getName())) {
                        strValue = xpp.getAttributeValue("", "error");
                        if (strValue != null && !"".equals(strValue)) {
                            // The error attribute becomes resultCode only when it is non-empty;
                            // otherwise the HTTP 200 stays in place and isSuccess is false.
                            resultCode = Integer.parseInt(strValue);
                        }
                        resultMessage = xpp.getAttributeValue("", "description");
                    }
                    break;
                default:
                    break;
                }
                event = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // A parse failure overrides any code already read with -102.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        execute();
    }

}
