/*
 * Immutable pairing of a packet with the Handler that receives its send result.
 */
package alvoVan.max.packet.socket;

import android.os.Handler;

import alvoVan.max.packet.model.BasePacket;

/**
 * 写线程队列中的一项：待发的包和发送结果的接收者
 */
public final class SendRequest
{
	private final BasePacket packet;
	private final Handler handler;
	
	public SendRequest(BasePacket packet, Handler handler)
	{
		this.packet = packet;
		this.handler = handler;
	}
	
	public final String getContent()
	{
		// The content sent is the packet's toString, computed on each call rather than stored.
		return packet.toString();
	}
	
	public final Handler getHandler()
	{
		return handler;
	}
	
	public final BasePacket getPacket()
	{
		return packet;
	}
}
