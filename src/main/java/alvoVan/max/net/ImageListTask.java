/*
 * Requests a list of images from the server and parses the XML reply into ImageInfo items holding
 * a download URL and start and end times. It works like the other ApiRequest tasks: the
 * constructor sets codes and server addresses, buildParams forms the query, and parseResponse
 * fills images. Missing or unreadable times are stored as -1.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ImageListTask extends ApiRequest {
	/**
	 * Null until a reply is parsed, then rebuilt from empty at each START_DOCUMENT.
	 */
	private List<com.solbevo.app.bean.ImageInfo> images;

	public ImageListTask(Handler handler) {
		this.handler = handler;
		channelCode = "0013";
		serviceId = 7;
		interfaceCode = 0x1420;
		loadServerConfig();
	}

	/**
	 * "12345" gives 12345L. Any text that Long.parseLong rejects, such as "abc", gives -1.
	 */
	private static long parseTimestamp(String dateString) {
		long timestamp;
		try {
			timestamp = Long.parseLong(dateString);
		} catch (Exception ex) {
			ex.printStackTrace();
			timestamp = -1L;
		}
		return timestamp;
	}

	@Override
	protected void loadServerConfig() {
		primaryUrl = com.solbevo.app.image.DomainConfig.getVMastDomain();
		backupUrl = com.solbevo.app.image.DomainConfig.getVSlaveDomain();
		urlSuffix = com.solbevo.app.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("cd=").append(channelCode);
		sb.append("&si=").append(serviceId);
		// vi is a fixed number here rather than the account's version id, and vc comes from a
		// constant. The result is "cd=0013&si=7&vi=608290000&vc=<AGENT_KEY>".
		sb.append("&vi=").append(608290000);
		sb.append("&vc=").append(alvoVan.max.db.config.DomainConfig.AGENT_KEY);
		queryString = sb.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader reader = new StringReader(responseBody);
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(reader);
			int eventCode = pullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					images = new ArrayList<>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();
					if ("response".equalsIgnoreCase(tagName)) {
						String errorCode = pullParser.getAttributeValue("", "error");
						if (errorCode != null) {
							resultCode = Integer.parseInt(errorCode);
						}
						resultMessage = pullParser.getAttributeValue("", "description");
					} else if("img".equalsIgnoreCase(tagName))
					{
						com.solbevo.app.bean.ImageInfo image = new com.solbevo.app.bean.ImageInfo();
						// A missing downloadurl becomes "", so parsed items never hold a null
						// imageUrl.
						image.imageUrl = pullParser.getAttributeValue("", "downloadurl") == null ? "" : pullParser.getAttributeValue("", "downloadurl");
						// A missing attribute and an unparsable one both end up as -1, so callers
						// cannot tell the two cases apart.
						image.startTime = pullParser.getAttributeValue("", "beginDate") == null ? -1 : parseTimestamp(pullParser.getAttributeValue("", "beginDate"));
						image.endTime = pullParser.getAttributeValue("", "endDate") == null ? -1 : parseTimestamp(pullParser.getAttributeValue("", "endDate"));
						images.add(image);
					}
					break;
				}
				eventCode = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Parser and I/O failures set -102. Items added before the failure stay in images.
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	public List<com.solbevo.app.bean.ImageInfo> getImages() {
		return images;
	}

	@Override
	public void run() {
		execute();
	}
}
