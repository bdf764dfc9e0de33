/*
 * Reads and writes the HBCXLL table through one shared SqlStore: count() totals the rows, query()
 * pages through them up to ten at a time, and insert() adds one row.
 */
package alvoVan.max.db.config;

import android.content.ContentValues;
import android.database.Cursor;

import alvoVan.max.db.storage.CxllMessage;
import alvoVan.max.storage.SqlStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营商查询回复，存于 HBCXLL 表（date 为时间文字，content 为回复内容）
 */
public final class CxllRecordDao {

	private static SqlStore dbHelper = new SqlStore();

	public static int count() {
		Cursor cursor = dbHelper.rawQuery("select count(*) from HBCXLL");
		// A null cursor and an empty result both give 0.
		int count = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 按 column 排序时第 end 行之前的至多10条，由旧到新
	 */
	public static List<CxllMessage> query(String column, int end) {
		List<CxllMessage> messages = new ArrayList<CxllMessage>();
		// Selects a window of up to ten rows that ends just before end. For end 25 the limit is
		// 15,10, which gives zero-based rows 15 to 24; for end 4 the limit is 0,4.
		int start = Math.max(0, end - 10);
		Cursor cursor = dbHelper.query("HBCXLL", null, null, null, column + " asc limit " + start + "," + (end - start));
		while (cursor.moveToNext()) {
			CxllMessage message = new CxllMessage();
			message.setTime(cursor.getString(cursor.getColumnIndex("date")));
			message.setContent(cursor.getString(cursor.getColumnIndex("content")));
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	public static long insert(CxllMessage message) {
		ContentValues cv = new ContentValues();
		cv.put("date", message.getTime());
		cv.put("content", message.getContent());
		return dbHelper.insert("HBCXLL", cv);
	}
}
