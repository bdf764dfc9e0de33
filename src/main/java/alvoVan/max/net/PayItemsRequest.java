/*
 * Loads the options of one payment page from the V server pair: a title, a business id, the
 * selectable pay items, label texts and an auto-item flag. The caller supplies the page code,
 * which is encoded into the pc parameter. The login name and password, joined by a comma and run
 * through encodeString, form the ap parameter. run() hands off to the inherited execute().
 * parseResponse walks the XML and fills two lists whose container tags must come before their
 * entries.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import com.solbevo.app.image.DomainConfig;
import alvoVan.max.db.account.AccountStore;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PayItemsRequest extends ApiRequest {
    private String pageCode;
    private String title;
    private String busiId;
    private String autoItemSub;
    private List<PayItem> payItems;
    private List<LabelItem> labels;
    // Result code that isExpectedCode() compares against
    private int expectedCode;

    public PayItemsRequest(final Handler h, final String pageCode) {
        // With -12 stored here, isExpectedCode() is true only when the response's error attribute
        // parsed to -12.
        this.expectedCode = -12;
        this.handler = h;
        this.pageCode = pageCode;
        this.channelCode = "0011";
        this.serviceId = 8;
        // apInfo is computed once here, so later changes to the stored login name or password do
        // not reach this request.
        this.apInfo = encodeString(AccountStore.getLoginName() + "," + AccountStore.getPassword());
        this.interfaceCode = 4672;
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
        textBuilder.append("si=").append(this.serviceId).append("&cd=").append(channelCode)
        		   .append("&ap=").append(apInfo).append("&vi=").append("608290000")
        		   .append("&pc=").append(ChannelCodes.encode(this.pageCode));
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
                            if (errorStr != null && !"".equals(errorStr)) {
                                this.resultCode = Integer.parseInt(errorStr);
                            }
                            this.resultMessage = parser.getAttributeValue("", "description");
                            busiId = parser.getAttributeValue("", "busiid");
                            title = parser.getAttributeValue("", "title");
                        } else if ("payitems".equalsIgnoreCase(parser.getName())) {
                            // Only the payitems tag creates this list, so item elements must
                            // follow it. A reply without payitems leaves getPayItems() returning
                            // null.
                            if (this.payItems == null) {
                                this.payItems = new ArrayList<PayItem>();
                            }
                        } else if ("item".equalsIgnoreCase(parser.getName())) {
                            final PayItem payItem = new PayItem();
                            payItem.selected = parser.getAttributeValue("", "selected");
                            payItem.value = parser.getAttributeValue("", "value");
                            // nextText() reads the element's text and leaves the parser on its
                            // END_TAG, so the loop's next() moves past the item.
                            payItem.text = parser.nextText();

                            this.payItems.add(payItem);
                        } else if ("comments".equalsIgnoreCase(parser.getName())) {
                            if (this.labels == null) {
                                this.labels = new ArrayList<LabelItem>();
                            }
                        } else if ("lable".equalsIgnoreCase(parser.getName())) {
                            final LabelItem labelItem = new LabelItem();
                            labelItem.text = parser.nextText();

                            this.labels.add(labelItem);
                        } else if ("autoitem".equalsIgnoreCase(parser.getName())) {
                        	// Only the issub attribute of autoitem is kept, as a raw string; it is
                        	// null when absent.
                        	autoItemSub = parser.getAttributeValue("", "issub");
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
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
   
   public final List<PayItem> getPayItems() {
	   return this.payItems;
   }
   
   public final String getTitle() {
	   return this.title;
   }

    public final List<LabelItem> getLabels() {
        return this.labels;
    }
    

    
    /**
     * This is false after a failed parse, since that sets resultCode to -102 rather than -12.
     */
    public final boolean isExpectedCode() {
    	return this.expectedCode == this.resultCode;
    }
   public final String getAutoItemSub() {
	   return this.autoItemSub;
   }
}
