/*
 * Fetches the user's profile and subscribed businesses from the V server pair. The constructor
 * builds the ap parameter from the stored login name and password, joined by a comma and run
 * through encodeString, and loads the URLs. run() hands off to the inherited execute().
 * parseResponse copies the account, phone, level and money attributes from <response>, collects
 * one BusinessItem per busi element, and keeps the last text node. Only the business list has a
 * getter.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import alvoVan.max.db.account.AccountStore;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UserInfoRequest extends ApiRequest {
    private String description;
    private String account;
    private String phone;
    private String text;
    private String levelMoney;
    private String userLevel;
    private String presentMoney;
    private String userLevelNum;

    /**
     * Created by the business element, so it stays null when the reply has none.
     */
    private ArrayList<BusinessItem> businesses;

    public UserInfoRequest(final Handler h) {
        this.handler = h;
    	this.channelCode = "0010";
    	this.serviceId = 8;
    	// Built once at construction, so the credentials stored at that moment are the ones sent.
    	this.apInfo = encodeString(AccountStore.getLoginName() + "," + AccountStore.getPassword());
    	this.interfaceCode = 4656;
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
        		   .append("&ap=").append(apInfo)
        		   .append("&vi=").append("608290000");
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
                            // The description goes into this class's own field, not resultMessage,
                            // which this parser leaves untouched.
                            this.description = parser.getAttributeValue("", "description");
                            this.account = parser.getAttributeValue("", "account");
                            this.phone = parser.getAttributeValue("", "phone");
                            this.levelMoney = parser.getAttributeValue("", "levelmoney");
                            // Attribute lookups are case-sensitive, and userLevel is read in camel
                            // case while the others are lower case.
                            this.userLevel = parser.getAttributeValue("", "userLevel");
                            this.presentMoney = parser.getAttributeValue("", "presentmoney");
                            this.userLevelNum = parser.getAttributeValue("", "userlevelnum");      
                        } else if ("business".equalsIgnoreCase(parser.getName())) {
                            if (this.businesses == null) {
                                this.businesses = new ArrayList<BusinessItem>();
                            }
                        } else if ("busi".equalsIgnoreCase(parser.getName())) {
                            final BusinessItem businessItem = new BusinessItem();
                            businessItem.busiId = parser.getAttributeValue("", "busiid");
                            businessItem.businessName = parser.getAttributeValue("", "businame");
                            businessItem.isSub = parser.getAttributeValue("", "issub");
                            // The expiry date is read from the attribute spelled exiredate.
                            businessItem.expireDate = parser.getAttributeValue("", "exiredate");

                            this.businesses.add(businessItem);
                        }
                        break;

                    case XmlPullParser.TEXT:
                        // Each TEXT event replaces the field, so it ends up with the last text
                        // node before END_DOCUMENT.
                        this.text = parser.getText();
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
            // Malformed XML sets resultCode to -102. A read failure only prints the stack trace
            // and leaves resultCode as it was.
            this.resultCode = -102;
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        this.execute();
    }

    public final ArrayList<BusinessItem> getBusinesses() {
        return this.businesses;
    }
}
