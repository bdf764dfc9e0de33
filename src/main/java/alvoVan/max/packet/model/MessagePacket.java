/*
 * Builds a chat message packet of type message.indication for one recipient. Its BODY holds the
 * text and an optional audio file URL.
 */
package alvoVan.max.packet.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MessagePacket extends BasePacket
{
	private MessageData data;
	private String msgText;
	private String audioUrl;
	
	private MessagePacket(String to, String msgText)
	{
		super();
		this.data = new MessageData(this);
		this.setType("message.indication");
		data.to = to;
		this.msgText = msgText;	
	}
	public MessagePacket(String to,String audioUrl,String msgText){
		this(to,msgText);
		this.audioUrl=audioUrl;
	}
	
	public final String getMsgText()
	{
		return msgText;
	}
	
	@Override
	public final String toString()
	{
		String text = "";
		try
		{
			JSONObject json = new JSONObject();
			
			JSONObject parm = new JSONObject();
			
			parm.put("TO", data.to);
			
			parm.put("TAG", data.tag);

			parm.put("TYPE", data.type);
			
			Map<String, String> body = new HashMap<String, String>();
			body.put("msgTxt", msgText);
			// A null or empty audio URL leaves audioFileUrl out, so a text-only body looks like
			// {"msgTxt":"hi"}.
			if(!TextUtils.isEmpty(audioUrl)){
				body.put("audioFileUrl", audioUrl);
			}
			JSONObject bodyJson = new JSONObject(body);
			// BODY is stored as a string, so it appears escaped inside PARM rather than as a
			// nested object. data.body is rewritten on every toString call.
			data.body = bodyJson.toString();
			parm.put("BODY", data.body);
			
			json.put("VER", this.getVersion());
			
			json.put("TYPE", this.getType());
			
			json.put("SEQ", this.getSeq());
			
			json.putOpt("PARM", parm);
			
			text = json.toString() + "\0";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return text;
	}
}
