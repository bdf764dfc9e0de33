/*
 * Fetches share content for the current device: a title, description, link, image URL and coupon
 * ids. Results are public fields rather than getters. readTag assigns all five from the response
 * tag, so each stays null until a response arrives, or whenever its attribute is absent.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

import org.xmlpull.v1.XmlPullParser;

/**
 * 分享内容：标题、描述、链接、图片以及可领取的优惠券
 */
public final class ShareRequest extends ApiRequest {

    /**
     * Set only by readTag; callers read these fields directly once the request has completed.
     */
    public String title;
    public String description;
    public String link;
    public String imageUrl;
    public String couponIds;

    public ShareRequest(final Handler h) {
        this.handler = h;
        this.channelCode = "0008";
        this.serviceId = 7;
        this.interfaceCode = 4704;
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
                .append("&ap=").append(apInfo);
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    protected void readTag(XmlPullParser xpp) {
        if ("response".equalsIgnoreCase(xpp.getName())) {
            title = xpp.getAttributeValue("", "title");
            description = xpp.getAttributeValue("", "desc");
            link = xpp.getAttributeValue("", "link");
            imageUrl = xpp.getAttributeValue("", "imageurl");
            // The coupons attribute arrives as one string and is stored without being split.
            couponIds = xpp.getAttributeValue("", "coupons");
        }
    }

    @Override
    public void run() {
        execute();
    }
}
