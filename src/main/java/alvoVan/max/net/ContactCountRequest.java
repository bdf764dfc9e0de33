/*
 * Asks the contact server pair how many contacts the user has and keeps the number for getTotal().
 * The constructor sets the codes, encrypts and encodes the ap info and loads the URLs, and run()
 * hands off to the inherited execute(). buildParams sends the channel, service, version and ap
 * info in the query string only. parseResponse reads the result from <response> and the count from
 * the total attribute of <contacts>.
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

public final class ContactCountRequest extends ApiRequest {
    /**
     * Stays 0 when the reply has no contacts element or no total attribute.
     */
    private int total;

    public ContactCountRequest(final Handler h) {
        this.handler = h;
        this.channelCode = "0003";
        this.serviceId = 19;
        this.interfaceCode = 4432;
        this.apInfo = ChannelCodes.encode(ChannelCodes.encrypt(IntentUtil.getApInfo()));
        this.loadServerConfig();
    }

    @Override
    protected final void loadServerConfig() {
        this.primaryUrl = DomainConfig.getContactMastDomain();
        this.backupUrl = DomainConfig.getContactSlaveDomain();
        // The page part comes from the sns settings even though the hosts are the contact ones.
        this.urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected final void buildParams() {
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("cd=").append(this.channelCode)
        		   .append("&si=").append(this.serviceId)
        		   .append("&vi=").append(AccountStore.getVersionId())
        		   .append("&vc=").append(AccountStore.getVersionCode())
        		   .append("&ap=").append(this.apInfo);
        this.queryString = textBuilder.toString();
    }

    @Override
    protected final void parseResponse() {
        // responseBody must be set before this runs, because a null body makes the StringReader
        // constructor throw.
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
                        } else if ("contacts".equalsIgnoreCase(parser.getName())) {
                            final String totalStr = parser.getAttributeValue("", "total");
                            if (totalStr != null) {
                                this.total = Integer.parseInt(totalStr);
                            }
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
        	// Malformed or unreadable XML sets resultCode to -102 and leaves total at whatever was
        	// read before the failure.
        	this.resultCode = -102;
            e.printStackTrace();
        } catch (final IOException e) {
        	this.resultCode = -102;
            e.printStackTrace();
        }
    }

    public final int getTotal() {
        return this.total;
    }

	@Override
	public final void run() {
		this.execute();
		
	}

}
