/*
 * Fields of a message packet for its owner; tag has a fixed default, and the other fields start
 * null.
 */
package alvoVan.max.packet.model;

final class MessageData 
{
	final MessagePacket owner;
	
	public String to;
	public String tag;
	public String type;
	public String body;
	
	MessageData(final MessagePacket packet)
	{
		owner = packet;
		this.tag = "HANDBB-A-CALL";
	}
}
