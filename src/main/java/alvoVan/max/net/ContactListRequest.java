/*
 * Downloads one page of the user's contact list from the sns server pair and turns each vcard
 * element into a Contact. The caller picks the page number and the page size is fixed. Both go
 * into the query string with the channel, service, version and encrypted ap info. run() passes
 * control to the inherited execute(). parseResponse rebuilds the contacts list, fills the name,
 * phone, level, icon and T9 search keys for each vcard, and records the total page count from
 * <list>.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.T9Util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import alvoVan.max.db.account.AccountStore;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ContactListRequest extends ApiRequest {
    private int pageSize;
    private int page;

    private int totalPage;

    private List<Contact> contacts;

    public ContactListRequest(final Handler h, final int page) {
    	// Fixed at 50 and sent as the ps parameter; the constructor's page argument goes out as
    	// pg.
    	this.pageSize = 50;
        this.handler = h;
        this.interfaceCode = 4208;
        this.serviceId = 21;
        this.channelCode = "0101";
        this.apInfo = ChannelCodes.encode(ChannelCodes.encrypt(IntentUtil.getApInfo()));
        this.page = page;
        this.loadServerConfig();
    }
    
    /**
     * Returns -1 for text that is not an int, so an unparsable totalPage or userlevel reads the
     * same as a missing one.
     */
    private static int parseIntSafe(String str) {
    	int i = -1;
    	
    	try {
    		i = Integer.parseInt(str);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	return i;
    }
    @Override
    protected final void loadServerConfig() {
        this.primaryUrl = DomainConfig.getSnsMastDomain();
        this.backupUrl = DomainConfig.getSnsSlaveDomain();
        this.urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    } 
    
    @Override
    protected final void buildParams() {
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("cd=").append(this.channelCode)
        		   .append("&si=").append(this.serviceId)
        		   .append("&vi=").append(AccountStore.getVersionId())
        		   .append("&vc=").append(AccountStore.getVersionCode())
        		   .append("&ap=").append(this.apInfo)
        		   .append("&ps=").append(this.pageSize)
        		   .append("&pg=").append(this.page);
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
                    case XmlPullParser.START_DOCUMENT:
                        // The parser's first event is START_DOCUMENT, so the list is recreated
                        // empty at the start of every parse. getContacts() returns null only if
                        // parsing never reached this point.
                        this.contacts = new ArrayList<Contact>();
                        break;

                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(parser.getName())) {
                            final String errorStr = parser.getAttributeValue("", "error");
                            if (errorStr != null) {
                                this.resultCode = Integer.parseInt(errorStr);
                            }
                            this.resultMessage = parser.getAttributeValue("", "description");
                        } else if ("list".equalsIgnoreCase(parser.getName())) {
                            // A missing or unparsable totalPage gives -1.
                            this.totalPage = parser.getAttributeValue("", "totalPage")==null?-1:parseIntSafe(parser.getAttributeValue("", "totalPage"));
                        } else if ("vcard".equalsIgnoreCase(parser.getName())) {
                            final Contact cItem = new Contact();
                            // account, userlevel and headimg fall back to "", -1 and "" when
                            // absent, so the account length check below never sees null.
                            cItem.account = parser.getAttributeValue("", "account")==null?"":parser.getAttributeValue("", "account");
                            cItem.level = parser.getAttributeValue("", "userlevel")==null?-1:parseIntSafe(parser.getAttributeValue("", "userlevel"));
                            cItem.iconUrl = parser.getAttributeValue("", "headimg")==null?"":parser.getAttributeValue("", "headimg");
                            cItem.name = T9Util.removeSpaces(parser.getAttributeValue("", "nickname"));
                            final String phone = parser.getAttributeValue("", "phone");
                            // A phone is added only when present and non-empty, so phones may stay
                            // empty.
                            if (phone != null && !"".equals(phone)) {
                                cItem.phones.add(phone);
                            }

                            // T9 keys are built only when the trimmed name is non-null and yields
                            // at least one pinyin initial; otherwise t9Digits and firstLetter are
                            // left unset here.
                            if (T9Util.removeSpaces(cItem.name) != null) {
                                cItem.pinyinInitials = T9Util.toPinyinInitials(cItem.name);
                                if (cItem.pinyinInitials != null && cItem.pinyinInitials.length > 0) {
                                    cItem.t9Digits = T9Util.toT9Digits(cItem.pinyinInitials);
                                    // Index letter: first pinyin letter, or "#" for names starting with a digit
                                    if (!T9Util.isNumeric(cItem.name.charAt(0)+"")) {
                                    	// A first initial that is an empty string also falls back
                                    	// to "#". For example, initials ["", "b"] give "#", while
                                    	// ["zh", "s"] give "z".
                                    	if(cItem.pinyinInitials.length > 0 && cItem.pinyinInitials[0].toCharArray().length > 0) {
                                    		cItem.firstLetter = cItem.pinyinInitials[0].charAt(0)+"";
                                    	}else {
                                    		cItem.firstLetter = "#";
                                    	}
                                    } else {
                                        cItem.firstLetter = "#";
                                    }
                                }
                            }
                            // Vcards without an account are dropped, so the list can be shorter
                            // than the number of vcard elements on the page.
                            if (cItem.account.length() > 0) {
                                this.contacts.add(cItem);
                            }
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
        	// -102 flags unparsable XML; contacts added before the failure stay in the list.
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
    
    public final int getPageSize() {
    	return this.pageSize;
    }

    public final List<Contact> getContacts() {
    	return this.contacts;
    }

    public final int getPage() {
		return page;
	}

    public final int getTotalPage() {
        return this.totalPage;
    }

	
}
