/*
 * Requests the news picture URLs from the V server pair and keeps the newspicurls attribute as one
 * string for getNewsPicUrls(). The constructor sets the codes, encrypts and encodes the ap info
 * and loads the URLs, and run() hands off to the inherited execute(). buildParams puts the ap info
 * in postBody and the channel, service and version in queryString. parseResponse reads everything
 * from the single <response> element.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import java.io.IOException;
import java.io.StringReader;

import alvoVan.max.db.account.AccountStore;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NewsPicRequest extends ApiRequest {
    /**
     * This is the raw attribute value. It is null when the response element lacks newspicurls or
     * was never parsed.
     */
    private String newsPicUrls;

    public NewsPicRequest(final Handler h) {
        this.handler = h;
        this.serviceId = 7;
        this.channelCode = "0004";
        this.interfaceCode = 5664;
        this.apInfo = ChannelCodes.encode(ChannelCodes.encrypt(IntentUtil.getApInfo()));
        this.loadServerConfig();

        this.requestMode = 1;
    }

    @Override
    protected final void loadServerConfig() {
        this.primaryUrl = DomainConfig.getVMastDomain();
        this.backupUrl = DomainConfig.getVSlaveDomain();
        this.urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected final void buildParams() {
        this.postBody = "&ap=" + this.apInfo;
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("cd=").append(this.channelCode)
        		   .append("&si=").append(this.serviceId)
        		   .append("&vi=").append(AccountStore.getVersionId())
        		   .append("&vc=");
        this.queryString = textBuilder.toString();
    }

    @Override
    protected final void parseResponse() {
        final StringReader sr = new StringReader(this.responseBody);
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(sr);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(parser.getName())) {
                            final String errorStr = parser.getAttributeValue("", "error");
                            if (errorStr != null) {
                                this.resultCode = Integer.parseInt(errorStr);
                            }
                            this.resultMessage = parser.getAttributeValue("", "description");
                            // This is read from the same element as the result code, so it is set
                            // even when error reports a failure.
                            this.newsPicUrls = parser.getAttributeValue("", "newspicurls");
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
        	// After -102, newsPicUrls keeps whatever the response element had provided before the
        	// XML broke.
        	this.resultCode = -102;
            e.printStackTrace();
        } catch (final IOException e) {
        	this.resultCode = -102;
            e.printStackTrace();
        }
    }

	@Override
	public final void run() {
		this.execute();
	}

    public final String getNewsPicUrls() {
        return this.newsPicUrls;
    }
}
