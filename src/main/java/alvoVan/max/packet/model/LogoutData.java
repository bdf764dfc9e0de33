/*
 * Holds the stat field, which starts as "", for its owning LogoutPacket.
 */
package alvoVan.max.packet.model;

final class LogoutData 
{
	final LogoutPacket owner;
	
	public String stat;
	
	LogoutData(final LogoutPacket packet)
	{
		owner = packet;
		this.stat = "";
	}
}
