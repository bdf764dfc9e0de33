/*
 * Fetches the list of recharge card types from the server and turns the XML reply into CardType
 * objects, each with its list of input fields. The constructor fills the request fields and server
 * addresses, buildParams turns them into a query string, and parseResponse reads the reply body.
 * run hands the whole request to the inherited execute(). Each input-field tag is attached to the
 * card type parsed most recently, so the reply must list every cardType tag before its field tags.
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

public final class CardTypeTask extends ApiRequest {
	/**
	 * Stays null until parseResponse reaches START_DOCUMENT. After that it holds card types in
	 * document order, and getCardTypes returns this same list.
	 */
	private List<alvoVan.max.model.recharge.card.CardType> cardTypes;
	/**
	 * Supplied by the caller and sent unchanged as the ct parameter.
	 */
	private String channelType;

	/**
	 * apInfo is encoded once, here, from the account and password joined by a comma. A later
	 * account change does not reach an existing instance.
	 */
	public CardTypeTask(Handler handler, String ct) {
		this.handler = handler;
		apInfo = encodeString(alvoVan.max.db.account.AccountStore.getAccount() + "," + alvoVan.max.db.account.AccountStore.getPassword());
		serviceId = 6;
		channelCode = "0003";
		channelType = ct;
		interfaceCode = 0x1010;
		loadServerConfig();
	}

	@Override
	protected void loadServerConfig() {
		primaryUrl = com.solbevo.app.image.DomainConfig.getVMastDomain();
		backupUrl = com.solbevo.app.image.DomainConfig.getVSlaveDomain();
		// The trailing "?" leaves the suffix ready for a query string such as the one buildParams
		// builds.
		urlSuffix = com.solbevo.app.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected void buildParams() {
		// With channel type "2", the result has the form
		// "cd=0003&si=6&vi=<versionId>&ap=<apInfo>&ct=2&pn=<phone>". Values are appended as they
		// are, with no URL escaping in this method.
		StringBuilder sb = new StringBuilder();
		sb.append("cd=").append(channelCode);
		sb.append("&si=").append(serviceId);
		sb.append("&vi=").append(alvoVan.max.db.account.AccountStore.getVersionId());
		sb.append("&ap=").append(apInfo);
		sb.append("&ct=").append(channelType);
		sb.append("&pn=").append(alvoVan.max.db.account.AccountStore.getPhoneNumber());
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
					// The list is created on START_DOCUMENT, so every parse starts from an empty
					// list and never adds to an earlier result.
					cardTypes = new ArrayList<>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();
					if ("response".equalsIgnoreCase(tagName)) {
						// The error attribute is optional, and when it is absent resultCode keeps
						// its earlier value. A non-numeric value throws NumberFormatException,
						// which leaves this method because only parser and I/O errors are caught.
						String errorCode = pullParser.getAttributeValue("", "error");
						if (errorCode != null) {
							resultCode = Integer.parseInt(errorCode);
						}
						resultMessage = pullParser.getAttributeValue("", "description");
					} else if ("cardType".equalsIgnoreCase(tagName)) {
						// Each card type starts with an empty input-field list that later field
						// tags fill. totalNum must be present and numeric, otherwise
						// Integer.valueOf throws out of this method.
						alvoVan.max.model.recharge.card.CardType cardType = new alvoVan.max.model.recharge.card.CardType();
						cardType.setCardIndex(pullParser.getAttributeValue("", "cardIndex"));
						cardType.setCardName(pullParser.getAttributeValue("", "cardName"));
						cardType.setTotalNum(Integer.valueOf(pullParser.getAttributeValue("", "totalNum")).intValue());
						cardType.setInputInfo(pullParser.getAttributeValue("", "inputInfo"));
						cardType.setInputFields(new ArrayList<alvoVan.max.model.recharge.card.CardInputField>());
						cardTypes.add(cardType);
					} else if ("cardNum".equalsIgnoreCase(tagName)) {
						// Field tags go onto the newest card type. If one comes before any
						// cardType tag, get(-1) throws IndexOutOfBoundsException. The type,
						// inputType, minLen and maxLen attributes must be numeric.
						List<alvoVan.max.model.recharge.card.CardInputField> infoList = cardTypes.get(cardTypes.size() - 1).getInputFields();
						alvoVan.max.model.recharge.card.CardInputField cardInfo = new alvoVan.max.model.recharge.card.CardInputField();
						cardInfo.setIndex(pullParser.getAttributeValue("", "index"));
						cardInfo.setType(Integer.valueOf(pullParser.getAttributeValue("", "type")).intValue());
						cardInfo.setDescription(pullParser.getAttributeValue("", "description"));
						cardInfo.setInputType(Integer.valueOf(pullParser.getAttributeValue("", "inputType")).intValue());
						cardInfo.setMinLen(Integer.valueOf(pullParser.getAttributeValue("", "minLen")).intValue());
						cardInfo.setMaxLen(Integer.valueOf(pullParser.getAttributeValue("", "maxLen")).intValue());
						cardInfo.setInputDes(pullParser.getAttributeValue("", "inputdes"));
						infoList.add(cardInfo);
					} else if ("cardPwd".equalsIgnoreCase(tagName)) {
						List<alvoVan.max.model.recharge.card.CardInputField> infoList = cardTypes.get(cardTypes.size() - 1).getInputFields();
						alvoVan.max.model.recharge.card.CardInputField cardInfo = new alvoVan.max.model.recharge.card.CardInputField();
						cardInfo.setIndex(pullParser.getAttributeValue("", "index"));
						cardInfo.setType(Integer.valueOf(pullParser.getAttributeValue("", "type")).intValue());
						cardInfo.setDescription(pullParser.getAttributeValue("", "description"));
						cardInfo.setInputType(Integer.valueOf(pullParser.getAttributeValue("", "inputType")).intValue());
						cardInfo.setMinLen(Integer.valueOf(pullParser.getAttributeValue("", "minLen")).intValue());
						cardInfo.setMaxLen(Integer.valueOf(pullParser.getAttributeValue("", "maxLen")).intValue());
						cardInfo.setInputDes(pullParser.getAttributeValue("", "inputdes"));
						infoList.add(cardInfo);
					} else if ("cardAmount".equalsIgnoreCase(tagName)) {
						List<alvoVan.max.model.recharge.card.CardInputField> infoList = cardTypes.get(cardTypes.size() - 1).getInputFields();
						alvoVan.max.model.recharge.card.CardInputField cardInfo = new alvoVan.max.model.recharge.card.CardInputField();
						cardInfo.setIndex(pullParser.getAttributeValue("", "index"));
						cardInfo.setType(Integer.valueOf(pullParser.getAttributeValue("", "type")).intValue());
						cardInfo.setDescription(pullParser.getAttributeValue("", "description"));
						cardInfo.setInputType(Integer.valueOf(pullParser.getAttributeValue("", "inputType")).intValue());
						cardInfo.setMinLen(Integer.valueOf(pullParser.getAttributeValue("", "minLen")).intValue());
						cardInfo.setMaxLen(Integer.valueOf(pullParser.getAttributeValue("", "maxLen")).intValue());
						cardInfo.setInputDes(pullParser.getAttributeValue("", "inputdes"));
						infoList.add(cardInfo);
					} else if ("cardDescription".equalsIgnoreCase(tagName)) {
						List<alvoVan.max.model.recharge.card.CardInputField> infoList = cardTypes.get(cardTypes.size() - 1).getInputFields();
						alvoVan.max.model.recharge.card.CardInputField cardInfo = new alvoVan.max.model.recharge.card.CardInputField();
						cardInfo.setIndex(pullParser.getAttributeValue("", "index"));
						cardInfo.setType(Integer.valueOf(pullParser.getAttributeValue("", "type")).intValue());
						cardInfo.setDescription(pullParser.getAttributeValue("", "description"));
						cardInfo.setInputType(Integer.valueOf(pullParser.getAttributeValue("", "inputType")).intValue());
						cardInfo.setMinLen(Integer.valueOf(pullParser.getAttributeValue("", "minLen")).intValue());
						cardInfo.setMaxLen(Integer.valueOf(pullParser.getAttributeValue("", "maxLen")).intValue());
						infoList.add(cardInfo);
					} else if ("cardAccount".equalsIgnoreCase(tagName)) {
						List<alvoVan.max.model.recharge.card.CardInputField> infoList = cardTypes.get(cardTypes.size() - 1).getInputFields();
						alvoVan.max.model.recharge.card.CardInputField cardInfo = new alvoVan.max.model.recharge.card.CardInputField();
						cardInfo.setIndex(pullParser.getAttributeValue("", "index"));
						cardInfo.setType(Integer.valueOf(pullParser.getAttributeValue("", "type")).intValue());
						cardInfo.setDescription(pullParser.getAttributeValue("", "description"));
						cardInfo.setInputType(Integer.valueOf(pullParser.getAttributeValue("", "inputType")).intValue());
						cardInfo.setMinLen(Integer.valueOf(pullParser.getAttributeValue("", "minLen")).intValue());
						cardInfo.setMaxLen(Integer.valueOf(pullParser.getAttributeValue("", "maxLen")).intValue());
						cardInfo.setAx(pullParser.getAttributeValue("", "ax"));
						cardInfo.setAxDescription(pullParser.getAttributeValue("", "axDescription"));
						cardInfo.setInputDes(pullParser.getAttributeValue("", "inputdes"));
						infoList.add(cardInfo);
					} else if ("cardAccountBase".equalsIgnoreCase(tagName)) {
						List<alvoVan.max.model.recharge.card.CardInputField> infoList = cardTypes.get(cardTypes.size() - 1).getInputFields();
						alvoVan.max.model.recharge.card.CardInputField cardInfo = new alvoVan.max.model.recharge.card.CardInputField();
						cardInfo.setIndex(pullParser.getAttributeValue("", "index"));
						cardInfo.setType(Integer.valueOf(pullParser.getAttributeValue("", "type")).intValue());
						cardInfo.setDescription(pullParser.getAttributeValue("", "description"));
						cardInfo.setInputType(Integer.valueOf(pullParser.getAttributeValue("", "inputType")).intValue());
						cardInfo.setMinLen(Integer.valueOf(pullParser.getAttributeValue("", "minLen")).intValue());
						cardInfo.setMaxLen(Integer.valueOf(pullParser.getAttributeValue("", "maxLen")).intValue());
						cardInfo.setInputDes(pullParser.getAttributeValue("", "inputdes"));
						infoList.add(cardInfo);
					}
					break;
				}
				eventCode = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// -102 marks a reply that could not be parsed. cardTypes keeps any entries parsed
			// before the error.
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if no response has been parsed yet.
	 */
	public List<alvoVan.max.model.recharge.card.CardType> getCardTypes() {
		return cardTypes;
	}

	@Override
	public void run() {
		// Passes control straight to the inherited request flow, which calls the overridden hooks
		// above.
		execute();
	}
}
