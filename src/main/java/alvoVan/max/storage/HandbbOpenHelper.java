/*
 * Builds and resets handbb.db from the tables described by DatabaseSchema: tableNames, per-table
 * tableColumns and columnTypes, and an optional defaultValues row per table. onCreate creates
 * every table, then inserts each non-null default row; onUpgrade drops every listed table and
 * reruns onCreate, so an upgrade discards stored data and restores the defaults.
 */
package alvoVan.max.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import alvoVan.max.project.im.MaxApplication;

final class HandbbOpenHelper extends SQLiteOpenHelper
{
	final SqlStore owner;

	public HandbbOpenHelper(SqlStore owner)
	{
		// Opens against the application context at schema version 8; a file stored at an older
		// version triggers onUpgrade.
		super(MaxApplication.getInstance(), "handbb.db", null, 8);
		this.owner = owner;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		for (int i = 0; ; i++)
		{
			if (i >= DatabaseSchema.tableNames.length)
			{
				// After all tables exist, insert the default row of every table that has one
				for (int j = 0; ; j++)
				{     
					if (j >= DatabaseSchema.defaultValues.length)
						return;
					if (DatabaseSchema.defaultValues[j] != null)
					{
						String insertSql = "INSERT INTO " + DatabaseSchema.tableNames[j] + " (";
						String placeholders = "";
						// Starts at column 1, so the first column of each table is left out of the
						// insert; defaultValues[j] must hold one value per remaining column.
						int m = 1;
						while (true)
						{
							if (m >= DatabaseSchema.tableColumns[j].length)
							{
								// Drops the trailing comma, e.g. "INSERT INTO t (a,b," becomes
								// "INSERT INTO t (a,b) VALUES(" before "?,?)" is appended.
								insertSql = insertSql.substring(0, -1 + insertSql.length()) + ") VALUES(";
								String values = placeholders.substring(0, -1 + placeholders.length()) + ")";
								db.execSQL(insertSql + values, DatabaseSchema.defaultValues[j]);
								break;
							}
							insertSql = insertSql + DatabaseSchema.tableColumns[j][m] + ",";
							placeholders = placeholders + "?,";
							m++;
						}
					}
				}
			}
			String createSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.tableNames[i] + " (";
			for (int k = 0; ; k++)
			{
				if (k >= DatabaseSchema.tableColumns[i].length)
				{
					db.execSQL(createSql.substring(0, -1 + createSql.length()) + ")");
					break;
				}
				createSql = createSql + DatabaseSchema.tableColumns[i][k] + " " + DatabaseSchema.columnTypes[i][k] + ",";
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		for (int i = 0; ; i++)
		{
			if (i >= DatabaseSchema.tableNames.length)
			{
				onCreate(db);
				return;
			}
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.tableNames[i]);
		}
	}
}
