/*
 * Asks the V server pair for the user's registration time and stores it in the public regTime
 * field as a long. The constructor sets the codes, encodes the ap info and loads the URLs, and
 * run() hands off to the inherited execute(). buildParams sends the service, channel, ap info,
 * version id and version code in the query string. parseResponse reads the result and the
 * regTimeMillis attribute from <response>.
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

public final class RegTimeRequest extends ApiRequest {
    /**
     * Public and mutable; 0 means no registration time has been parsed.
     */
    public long regTime;

    public RegTimeRequest(final Handler h) {
    	this.regTime = 0;
        this.handler = h;
        this.interfaceCode = 4145;
        this.serviceId = 6;
        this.channelCode = "0056";
        // The ap info is only encoded here, without the encrypt step that ContactCountRequest and
        // ContactListRequest apply.
        this.apInfo = ChannelCodes.encode(IntentUtil.getApInfo());
        this.loadServerConfig();
    }

    @Override
    protected final void loadServerConfig() {
        this.primaryUrl = DomainConfig.getVMastDomain();
        this.backupUrl = DomainConfig.getVSlaveDomain();
        this.urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected final void buildParams() {
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("si=").append(this.serviceId).append("&cd=").append(this.channelCode)
                   .append("&ap=").append(this.apInfo)
                   .append("&vi=").append(AccountStore.getVersionId())
                   .append("&vc=").append(AccountStore.getVersionCode());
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
                            if (errorStr != null && errorStr.length() > 0) {
                                this.resultCode = Integer.parseInt(errorStr);
                            }
                            this.resultMessage = parser.getAttributeValue("", "description");

                            // regTimeMillis is parsed only when present and non-empty, so a reply
                            // without it leaves regTime at 0, while "1500" gives 1500L.
                            if (parser.getAttributeValue("", "regTimeMillis") != null &&
                                parser.getAttributeValue("", "regTimeMillis").length() > 0) {
                                this.regTime = Long.parseLong(parser.getAttributeValue("", "regTimeMillis"));
                            }
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
        	// -102 marks unparsable XML; regTime stays 0 unless the response element was already
        	// read.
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
}
