/*
 * Wraps a HandbbOpenHelper database with update, delete, insert and query helpers, plus raw SQL.
 * The HBSMS and HBUser tables are silently limited to the current AccountStore user. Errors are
 * mostly caught and turned into sentinel results: 0, -1, false or null.
 */
package alvoVan.max.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alvoVan.max.db.account.AccountStore;

public final class SqlStore {
	private HandbbOpenHelper dbHelper;

	public SqlStore() {
		dbHelper = new HandbbOpenHelper(this);
	}

	public final int update(String table, ContentValues values, String where, String[] whereArgs) {
		int result = 0;
		// SMS rows and user rows are scoped to the current user
		if (table.equals("HBSMS")) {
			// update("HBSMS", v, "id=?", {"7"}) becomes "id=? and userid=?" with {"7",
			// currentUserId}. The user id is appended last, so it binds to the added placeholder.
			if (where == null) {
				where = "userid=?";
			} else {
				where = where + " and userid=?";
			}
			if (whereArgs == null) {
				whereArgs = (new String[] { AccountStore.getUserId() });
			} else {
				String[] oldWhereArgs = whereArgs;
				int length = oldWhereArgs.length;
				whereArgs = new String[length + 1];
				for (int i = 0; i < length; i++) {
					whereArgs[i] = oldWhereArgs[i];
				}
				whereArgs[length] = AccountStore.getUserId();
			}
		}
		if (table.equals("HBUser")) {
			// For HBUser, the user id is written into the SQL text inside double quotes rather
			// than bound as an argument, and whereArgs passes through unchanged.
			if (where == null) {
				where = "userID= \"" + AccountStore.getUserId() + "\"";
			} else {
				where = where + " and userID= \"" + AccountStore.getUserId() + "\"";
			}
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.update(table, values, where, whereArgs);
			// Update closes the database after writing. Delete and insert leave it open.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public final int delete(String table, String where, String[] whereArgs) {
		int result = 0;
		if (table.equals("HBSMS")) {
			if (where == null) {
				where = "userid=?";
			} else {
				where = where + " and userid=?";
			}
			if (whereArgs == null) {
				whereArgs = (new String[] { AccountStore.getUserId() });
			} else {
				String[] oldWhereArgs = whereArgs;
				int length = oldWhereArgs.length;
				whereArgs = new String[length + 1];
				for (int i = 0; i < length; i++) whereArgs[i] = oldWhereArgs[i];
				whereArgs[length] = AccountStore.getUserId();
			}
		}
		if (table.equals("HBUser")) {
			if (where == null) {
				where = "userID= \"" + AccountStore.getUserId() + "\"";
			} else {
				where = where + " and userID= \"" + AccountStore.getUserId() + "\"";
			}
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(table, where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public final long insert(String table, ContentValues values) {
		long result = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Only HBSMS rows get the userid column added, and the caller's ContentValues object
			// is changed in place. HBUser inserts are not scoped.
			if (table.equals("HBSMS")) {
				values.put("userid", AccountStore.getUserId());
			}
			result = db.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	public final Cursor query(String table, String[] columns, String where, String[] whereArgs, String sortOrder) {
		// Unlike the write methods, query has no try block, so database errors reach the caller.
		// The database stays open here because the returned cursor reads from it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (table.equals("HBSMS")) {
			if (where == null) {
				where = "userid=?";
			} else {
				where = where + " and userid=?";
			}
			if (whereArgs == null) {
				whereArgs = (new String[] { AccountStore.getUserId() });
			} else {
				String[] oldWhereArgs = whereArgs;
				int length = oldWhereArgs.length;
				whereArgs = new String[length + 1];
				for (int i = 0; i < length; i++) whereArgs[i] = oldWhereArgs[i];
				whereArgs[length] = AccountStore.getUserId();
			}
		}
		if (table.equals("HBUser")) {
			if (where == null) {
				where = "userID= \"" + AccountStore.getUserId() + "\"";
			} else {
				where = where + " and userID= \"" + AccountStore.getUserId() + "\"";
			}
		}
		return db.query(table, columns, where, whereArgs, null, null, sortOrder);
	}

	public final boolean execSql(String sql) {
		// Returns false when opening the database or running the statement throws, and true
		// otherwise.
		boolean isProcessed = true;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			isProcessed = false;
		}
		return isProcessed;
	}

	public final Cursor rawQuery(String sql) {
		// Returns null when opening the database or running the query throws. The caller must
		// check for null and close the cursor.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
}
