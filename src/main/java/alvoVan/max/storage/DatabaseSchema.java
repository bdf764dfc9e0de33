/*
 * Describes six tables as parallel arrays: index i of tableNames, tableColumns and columnTypes
 * refers to the same table, so the three arrays must stay in the same order.
 */
package alvoVan.max.storage;

final class DatabaseSchema {
	public static final String[] tableNames = { "HBSystem", "HBUser", "HBSMS", "HBRecord", "HBCommonContact", "HBCXLL" };
	public static final String[][] tableColumns = { DbSchema.columnNames, UserTableSchema.columnNames, SmsRecordColumns.columnNames, CallRecordColumns.columnNames, ContactTableSchema.columnNames, RecordColumns.columnNames };
	public static final String[][] columnTypes = { DbSchema.columnTypes, UserTableSchema.columnTypes, SmsRecordColumns.columnTypes, CallRecordColumns.columnTypes, ContactTableSchema.columnTypes, RecordColumns.columnTypes };
	public static final String[][] defaultValues;

	static {
		// This array has five slots and only slot 0, for HBSystem, is filled. The remaining slots
		// stay null.
		defaultValues = new String[5][];
		defaultValues[0] = DbSchema.defaultValues;
	}
}
