/*
 * Holds the PARM fields of a login packet. The constructor fixes tag, realm (the server address
 * resource the socket also connects to) and empty show and status, while LoginPacket fills uid,
 * nonce and resp.
 */
package alvoVan.max.packet.model;

import com.solbevo.app.R;

import alvoVan.max.project.im.MaxApplication;

final class LoginData 
{
	final LoginPacket owner;
	
	public String uid;
	public String tag;
	public String realm;
	public String nonce;
	public String resp;
	public String show;
	public String status;
	
	
	LoginData(final LoginPacket packet)
	{
		owner = packet;
		this.tag = "HANDBB-A-CALL";
		this.realm = MaxApplication.getInstance().getString(R.string.IM_SERVER_IP);
		this.show = "";
		this.status = "";
	}
}
