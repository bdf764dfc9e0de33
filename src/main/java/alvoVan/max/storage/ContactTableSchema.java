package alvoVan.max.storage;

/**
 * Column layout of HBCommonContact.
 */
final class ContactTableSchema {
	public static final String[] columnNames = {"id", "name", "phone"};
	public static final String[] columnTypes = {"INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR"};
}
