/*
 * Exposes the HBSystem table, read only, under the authority "com.userInfo". query and getType
 * recognise a whole-table URI and a single-row URI by id. delete and update return 0 and insert
 * returns null without touching the database.
 */
package alvoVan.max.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {
	private SQLiteOpenHelper dbHelper;
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 1 matches the whole table and code 2 matches one row. The "#" pattern only accepts
		// a numeric last segment.
		uriMatcher.addURI("com.userInfo", "HBSystem", 1);
		uriMatcher.addURI("com.userInfo", "HBSystem/#", 2);
	}

	public int delete(Uri uri, String where, String[] whereArgs) {
		return 0;
	}

	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/HBSystem";
			break;
		case 2:
			type = "vnd.android.cursor.item/HBSystem";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
		return type;
	}

	public Uri insert(Uri uri, ContentValues initialValues) {
		return null;
	}

	public boolean onCreate() {
		// The helper is created once here. query depends on it, so queries only work after
		// onCreate has run.
		dbHelper = new SystemDbHelper(this, getContext());
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("HBSystem");
			break;
		case 2:
			qb.setTables("HBSystem");
			qb.appendWhere("id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		if (cursor == null) {
			Log.e("MyContentProvider", "HBSystem.query: failed");
		} else {
			// Registers the URI on the cursor so that a change notified for this URI reaches
			// anyone observing the cursor.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
