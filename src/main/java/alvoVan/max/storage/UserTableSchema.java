package alvoVan.max.storage;

/**
 * Column layout of HBUser, whose rows SqlStore scopes to the current userID.
 */
final class UserTableSchema {
	public static final String[] columnNames = {"id", "userID"};
	public static final String[] columnTypes = {"INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR"};
}
