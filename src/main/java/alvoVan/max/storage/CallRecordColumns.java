package alvoVan.max.storage;

/**
 * Column layout of HBRecord, the app's own call records. Names and types line up by index.
 */
public final class CallRecordColumns {
	public static final String[] columnNames = {"id", "name", "phone", "address", "date", "status", "field1", "field2", "field3", "field4", "field5"};
	public static final String[] columnTypes = {"INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "INTEGER", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR"};
}
