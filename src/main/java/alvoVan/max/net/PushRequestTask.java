/*
 * Pulls the queued push messages for one user id, which is sent encoded in the pc parameter.
 * readTag takes the response tag's receivedids and pushextra attributes. It also turns each msg
 * tag into a MessageItem, reading the element's text content as the message body. Results stay in
 * fields that callers read through the getters after run.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.message.MessageItem;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 拉取推送消息：服务器为该用户排队的消息只下发一次
 */
public final class PushRequestTask extends ApiRequest {

    private String userId;
    /**
     * Messages in the order their msg tags appear in the response.
     */
    private List<MessageItem> messages = new ArrayList<MessageItem>();
    /**
     * Parses send times in year-month-day hour:minute:second form with a fixed US locale, so
     * parsing does not depend on the device language. SimpleDateFormat is not thread-safe, so each
     * request keeps its own instance.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Both default to "" and keep it when the response omits the attribute.
     */
    private String receivedIds = "";
    private String pushExtra = "";

    public PushRequestTask(final Handler h, final String userId) {
        this.handler = h;
        this.channelCode = "0002";
        this.serviceId = 7;
        this.interfaceCode = 5696;
        this.userId = userId;
        this.apInfo = encodeString(IntentUtil.getApInfo());
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder queryParams = new StringBuilder();
        queryParams.append("si=").append(serviceId)
                .append("&cd=").append(channelCode)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&ap=").append(apInfo)
                .append("&pc=").append(encodeString(userId));
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) throws XmlPullParserException, IOException {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            if (xpp.getAttributeValue("", "receivedids") != null) {
                receivedIds = xpp.getAttributeValue("", "receivedids");
            }
            if (xpp.getAttributeValue("", "pushextra") != null) {
                pushExtra = xpp.getAttributeValue("", "pushextra");
            }
        } else if ("msg".equalsIgnoreCase(xpp.getName())) {
            MessageItem item = new MessageItem();
            item.setKey(xpp.getAttributeValue("", "key"));
            item.parseKind(xpp.getAttributeValue("", "kind"));
            item.setSubject(xpp.getAttributeValue("", "subject"));
            item.setTitle(xpp.getAttributeValue("", "title"));
            item.setLinkUrl(xpp.getAttributeValue("", "link"));
            item.setSummary(xpp.getAttributeValue("", "summary"));
            try {
                // A malformed time is printed and skipped, which leaves the item's send time
                // unset; the message is still added.
                item.setSendTime(sdf.parse(xpp.getAttributeValue("", "time")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // nextText reads the element's text and moves the parser to the msg end tag, so it has
            // to come after every attribute read above. Once the parser has advanced, the
            // attributes are no longer available.
            item.setText(xpp.nextText());
            messages.add(item);
        }
    }

    @Override
    public void run() {
        execute();
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public String getReceivedIds() {
        return receivedIds;
    }

    public String getPushExtra() {
        return pushExtra;
    }
}
