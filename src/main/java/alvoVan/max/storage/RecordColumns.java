/*
 * Column names and SQL types of the HBCXLL table, matched by position.
 */
package alvoVan.max.storage;

public final class RecordColumns {
	public static final String[] columnNames = {"id", "date", "content"};
	public static final String[] columnTypes = {"INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR"};
}
