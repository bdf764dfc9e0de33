/*
 * Header shared by outgoing packets: a fixed version, a type set by the subclass, and a sequence
 * string.
 */
package alvoVan.max.packet.model;

public class BasePacket
{
	private String version;
	private String type;
	private String seq;
	
	public static int sequence = 1;
	
	public BasePacket()
	{
		this.version = "1.0";
		synchronized (BasePacket.class)
		{
			// The static counter is shared by all packet kinds under the class lock, so the first
			// packet gets "1Bon" and the next "2Bon".
			this.seq = sequence++ + "Bon";
		}
	}
	
	public final String getVersion()
	{
		return this.version;
	}
	
	public final void setType(String type)
	{
		this.type = type;
	}
	
	public final String getType()
	{
		return this.type;
	}
	
	public final String getSeq()
	{
		return this.seq;
	}
}
