package alvoVan.max.storage;

/**
 * Column layout of HBSMS, SMS rows and app messages of every user. Names and types line up by index.
 */
public final class SmsRecordColumns {
	public static final String[] columnNames = {"id", "thread_id", "address", "person", "date", "protocol", "read", "status", "type", "reply_path_present", "subject", "body", "service_center", "msg_type", "field1", "field2", "field3", "field4", "field5", "userid"};
	public static final String[] columnTypes = {"INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR"};
}
