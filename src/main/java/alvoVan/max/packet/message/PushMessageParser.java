/*
 * Extracts the sender, text and voice URL from a pushed chat message at construction; the getters
 * then return those stored values.
 */
package alvoVan.max.packet.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器转来的聊天消息：{"TYPE":"push.message","PARM":{"FROM":发送者,"TAG":..,"TYPE":..,"BODY":"{\"msgTxt\":..,\"audioFileUrl\":..}"}}
 * BODY与MessagePacket发出的相同
 */
public final class PushMessageParser
{
	private String sender;
	private String text;
	private String voice;
	
	public PushMessageParser(JSONObject json) throws JSONException
	{
		JSONObject parm = json.getJSONObject("PARM");
		this.sender = parm.getString("FROM");
		// BODY is itself a JSON string and is parsed a second time. FROM and BODY are required,
		// while optString yields "" for an absent msgTxt or audioFileUrl.
		JSONObject body = new JSONObject(parm.getString("BODY"));
		this.text = body.optString("msgTxt");
		this.voice = body.optString("audioFileUrl");
	}
	
	public final String getSender()
	{
		return sender;
	}
	
	public final String getText()
	{
		return text;
	}
	
	public final String getVoice()
	{
		return voice;
	}
}
