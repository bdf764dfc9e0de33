package alvoVan.max.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import alvoVan.max.project.im.MaxApplication;

final class HandbbOpenHelper extends SQLiteOpenHelper
{
	final SqlStore owner;

	public HandbbOpenHelper(SqlStore owner)
	{
		// Raising version 8 makes onUpgrade drop and rebuild every table, so all stored rows are
		// lost.
		super(MaxApplication.getInstance(), "handbb.db", null, 8);
		this.owner = owner;
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
	{
		for (int i = 0; ; i++)
		{
			if (i >= DatabaseSchema.tableNames.length)
			{
				// After all tables exist, insert the default row of every table that has one
				for (int j = 0; ; j++)
				{     
					if (j >= DatabaseSchema.defaultColumnTypes.length)
						return;
					if (DatabaseSchema.defaultColumnTypes[j] != null)
					{
						String str1 = "INSERT INTO " + DatabaseSchema.tableNames[j];
						String str3 = str1 + " (";
						String str2 = "";
						// Starts at 1 to leave out the first column, so each default row must hold
						// one value fewer than its table has columns.
						int m = 1;
						while (true)
						{
							if (m >= DatabaseSchema.tableColumns[j].length)
							{
								// Cuts the trailing comma, e.g. columns id,a,b give "INSERT INTO t
								// (a,b) VALUES(?,?)".
								str3 = str3.substring(0, -1 + str3.length()) + ") VALUES(";
								String str4 = str2.substring(0, -1 + str2.length()) + ")";
								paramSQLiteDatabase.execSQL(str3 + str4, DatabaseSchema.defaultColumnTypes[j]);
								break;
							}
							str3 = str3 + DatabaseSchema.tableColumns[j][m] + ",";
							str2 = str2 + "?,";
							m++;
						}
					}
				}
			}
			String str5 = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.tableNames[i];
			String str6 = str5 + " (";
			for (int k = 0; ; k++)
			{
				if (k >= DatabaseSchema.tableColumns[i].length)
				{
					// Replaces the trailing comma with ")", e.g. "CREATE TABLE IF NOT EXISTS t (id
					// INTEGER,name VARCHAR)".
					String str7 = str6.substring(0, -1 + str6.length()) + ")";
					paramSQLiteDatabase.execSQL(str7);
					break;
				}
				str6 = str6 + DatabaseSchema.tableColumns[i][k] + " " + DatabaseSchema.columnTypes[i][k] + ",";
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
	{
		for (int i = 0; ; i++)
		{
			if (i >= DatabaseSchema.tableNames.length)
			{
				onCreate(paramSQLiteDatabase);
				return;
			}
			paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.tableNames[i]);
		}
	}
}
