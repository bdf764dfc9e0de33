/*
 * Fetches the user's phone credit balance from the V server pair and keeps the reply's amounts,
 * level and dates for the getters. The constructor sets the codes and loads the primary and backup
 * URLs, and run() passes control to the inherited execute(). buildParams puts the encoded ap info
 * in postBody and the service, channel, phone number and version id in queryString. parseResponse
 * walks responseBody with a pull parser. It takes the result code and message from <response> and
 * the balance attributes from <contentText>, and records the last text node for getTextTail().
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.LogUtil;

import java.io.IOException;
import java.io.StringReader;

import alvoVan.max.db.account.AccountStore;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BalanceRequest extends ApiRequest {
    /**
     * Starts empty so getTextTail() can split it even when the response had no text node.
     */
    private String text = "";
    private String presentMoney;//赠送话费
    private String totalMoney;
    private String leaveMoney;//可用话费
    private float fillMoney;
    private String upMoney;
    private int userLevel;
    private String date;
    private String presentMoneyDate;
    private String leaveMoneyDate;

    public BalanceRequest(final Handler h) {
        this.handler = h;
        this.channelCode = "0007";
        this.serviceId = 6;
        this.interfaceCode = 4640;
        this.loadServerConfig();

        this.requestMode = 1;
    }

    /**
     * Returns -1 instead of throwing when the string is not an int: "12" gives 12, while "abc" or
     * null gives -1.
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
    
    /**
     * Float counterpart of parseIntSafe: "3.5" gives 3.5f, and anything unparsable gives -1.
     */
    private static float parseFloatSafe(String str) {
    	float f = -1;
    	
    	try {
    		f = Float.parseFloat(str);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	return f;
    }
    @Override
    protected final void loadServerConfig() {
        this.primaryUrl = DomainConfig.getVMastDomain();
        this.backupUrl = DomainConfig.getVSlaveDomain();
        this.urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected final void buildParams() {
    	// Here the ap info travels in the body and is only encoded, without the encrypt step that
    	// ContactCountRequest and ContactListRequest apply.
    	this.postBody = "&ap=" + ChannelCodes.encode(IntentUtil.getApInfo());
    	LogUtil.debug("ap="+postBody);
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("si=").append(this.serviceId)
        		   .append("&cd=").append(this.channelCode)
        		   .append("&pn=").append(AccountStore.getPhoneNumber())
        		   .append("&vi=").append(AccountStore.getVersionId());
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
                            // An empty error attribute is skipped so Integer.parseInt is not
                            // handed "", and resultCode keeps its earlier value.
                            if (errorStr != null && !"".equals(errorStr)) {
                                this.resultCode = Integer.parseInt(errorStr);
                            }
                            this.resultMessage = parser.getAttributeValue("", "description");
                        } else if ("contentText".equalsIgnoreCase(parser.getName())) {
                            this.leaveMoney = parser.getAttributeValue("", "leavemoney");//可用话费
                            this.presentMoney = parser.getAttributeValue("", "presentmoney");//赠送话费
                            this.totalMoney = parser.getAttributeValue("", "totalmoney");
                            // An absent fillmoney means 0, while a present but unparsable one
                            // comes back as -1 from parseFloatSafe. userlevel on the line below
                            // gives -1 in both cases.
                            this.fillMoney = parser.getAttributeValue("", "fillmoney")==null?0:parseFloatSafe(parser.getAttributeValue("", "fillmoney"));
                            this.upMoney = parser.getAttributeValue("", "upmoney")==null?"":parser.getAttributeValue("", "upmoney");
                            this.userLevel = parser.getAttributeValue("", "userlevel")==null? -1 :parseIntSafe(parser.getAttributeValue("", "userlevel"));
                            this.date = parser.getAttributeValue("", "date");
                            this.presentMoneyDate = parser.getAttributeValue("", "presentmoneydate");
                            // Missing or empty dates are stored as "0", so once a contentText tag
                            // has been parsed the date getters return a non-null string.
                            this.presentMoneyDate = (this.presentMoneyDate==null || this.presentMoneyDate.equals(""))? "0" : this.presentMoneyDate;
                            this.leaveMoneyDate = parser.getAttributeValue("", "leavemoneydate");
                            this.leaveMoneyDate = (this.leaveMoneyDate==null || this.leaveMoneyDate.equals(""))? "0" : this.leaveMoneyDate;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Each TEXT event overwrites the field, so only the last text node
                        // reported before END_DOCUMENT survives.
                        this.text = parser.getText();
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
        	// -102 marks a response that could not be parsed as XML or read; fields set before the
        	// failure keep their values.
        	this.resultCode = -102;
            e.printStackTrace();
        } catch (final IOException e) {
        	this.resultCode = -102;
            e.printStackTrace();
        }
    }

    public final String getPresentMoney() {
        return this.presentMoney;
    }
    
    public final String getLeaveMoney() {
    	return leaveMoney;
    }
    
    public final int getUserLevel() {
    	return this.userLevel;
    }
    
    // Joins every line of the response text except the first one.
    public final String getTextTail() {
    	// Lines are concatenated without a separator: "head\nA\nB" yields "AB", and a single line
    	// yields an empty string.
    	String[] strs = this.text.split("\n");
    	String str = "";
    	if(strs.length > 1) {
    		for(int i=1; i<strs.length; i++) {
    			str += strs[i];
    		}
    	}
    	return str;
    }
    
    public final String getPresentMoneyDate() {
    	return this.presentMoneyDate;
    }
    
    public final String getLeaveMoneyDate() {
    	return this.leaveMoneyDate;
    }
	@Override
	public final void run() {
		this.execute();
	}

}
