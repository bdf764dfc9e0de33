/*
 * Parses an ack packet once at construction and keeps only CODE; a missing PARM or CODE makes the
 * constructor throw JSONException.
 */
package alvoVan.max.packet.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的应答包：{"TYPE":"ack","SEQ":请求的SEQ,"PARM":{"CODE":"0"}}，CODE为"0"表示成功
 */
public final class AckMessage
{
	private String code;
	
	public AckMessage(JSONObject json) throws JSONException
	{
		this.code = json.getJSONObject("PARM").getString("CODE");
	}
	
	public final boolean isSuccess()
	{
		return "0".equals(code);
	}
}
