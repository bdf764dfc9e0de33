/*
 * Builds the login request that ReadThread queues on connect: user id, random nonce and a
 * password-derived response, serialized as NUL-terminated JSON.
 */
package alvoVan.max.packet.model;

import com.solbevo.app.util.CryptoUtil;

import alvoVan.max.db.account.AccountStore;

import org.json.JSONObject;

import java.security.SecureRandom;

public final class LoginPacket extends BasePacket
{
	private LoginData data;
	
	public LoginPacket(String userid)
	{
		super();
		this.data = new LoginData(this);
		this.setType("visit.login");
		data.uid = userid;
		int nonce = new SecureRandom().nextInt(Integer.MAX_VALUE);
		data.nonce = String.valueOf(nonce);
		try 
		{
			// The inner hash result and the decimal nonce are joined as text before hashing again.
			// If hashing throws, resp stays null and org.json leaves RESP out of PARM.
			data.resp = CryptoUtil.hash(CryptoUtil.hash(AccountStore.password) + nonce);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString()
	{
		String text = "";
		try
		{
			JSONObject json = new JSONObject();
			
			JSONObject parm = new JSONObject();
			parm.put("UID", data.uid);
			parm.put("TAG", data.tag);
			parm.put("REALM", data.realm);
			parm.put("NONCE", data.nonce);
			parm.put("RESP", data.resp);
			parm.put("SHOW", data.show);
			parm.put("STATUS", data.status);
			
			json.put("VER", this.getVersion());
			
			json.put("TYPE", this.getType());
			
			json.put("SEQ", this.getSeq());
			
			json.putOpt("PARM", parm);
			
			// The NUL ends the frame. Any JSON error returns an empty string instead.
			text = json.toString() + "\0";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return text;
	}
}
