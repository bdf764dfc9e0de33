/*
 * Builds the logout request: the shared header plus a PARM object holding only STAT, framed like
 * the other packets with a trailing NUL.
 */
package alvoVan.max.packet.model;

import org.json.JSONObject;

public final class LogoutPacket extends BasePacket
{
	private LogoutData data;
	
	public LogoutPacket()
	{
		super();
		this.data = new LogoutData(this);
		this.setType("visit.logout");
	}
	
	@Override
	public final String toString()
	{
		// This stays empty if building the JSON throws.
		String text = "";
		try
		{
			JSONObject json = new JSONObject();
			
			JSONObject parm = new JSONObject();
			
			parm.put("STAT", data.stat);
			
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
