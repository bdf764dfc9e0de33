package alvoVan.max.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens handbb.db for MyContentProvider, with the tables and version of HandbbOpenHelper.
 */
final class SystemDbHelper extends SQLiteOpenHelper {

	SystemDbHelper(MyContentProvider provider, Context context) {
		super(context, "handbb.db", null, 8);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		new HandbbOpenHelper(null).onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new HandbbOpenHelper(null).onUpgrade(db, oldVersion, newVersion);
	}
}
