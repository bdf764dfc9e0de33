/*
 * Maintains one system contact that carries the current account's bound number under the fixed
 * NAME. addEntry inserts a raw contact with no account, then adds a name row and a phone row. It
 * records the raw contact id and the number in the private phone_entry preferences. The other
 * methods read those keys, so addEntry has to run before they give meaningful results.
 * isNumberUpToDate compares the stored number with the account's number, and updateEntry rewrites
 * both the phone row and the stored number. hasEntryRecord checks whether the recorded raw contact
 * still exists in the provider.
 */
package com.solbevo.app.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;

/**
 * 系统通讯录中的“掌上宝”电话入口：名为掌上宝、号码为当前账号绑定号码的联系人
 */
public final class PhoneEntryHelper {

	private static final String NAME = "掌上宝";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("phone_entry", Context.MODE_PRIVATE);
	}

	/** 用户关闭了电话入口 */
	public static boolean isEntryDisabled(Context context) {
		// Defaults to false, so the entry counts as enabled until true is written under the key
		// disabled.
		return prefs(context).getBoolean("disabled", false);
	}

	/** 添加过电话入口 */
	public static boolean isEntryAdded() {
		// Reads the preferences through the application instance, not a passed context. Only the
		// presence of raw_id decides the result, whatever value it holds.
		return prefs(MaxApplication.getInstance()).contains("raw_id");
	}

	public static void addEntry(Context context) {
		ContentValues values = new ContentValues();
		// A null account type and a null account name give a raw contact that belongs to no sync
		// account.
		values.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
		values.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
		Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
		// This row id links the two data rows inserted below to the new raw contact.
		long rawId = ContentUris.parseId(raw);
		insertData(context, rawId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, NAME);
		insertData(context, rawId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER, AccountStore.getPhoneNumber());
		// commit writes synchronously, so isEntryAdded and isNumberUpToDate see the new values as
		// soon as this returns.
		prefs(context).edit().putLong("raw_id", rawId)
				.putString("number", AccountStore.getPhoneNumber()).commit();
	}

	/** 入口中的号码与当前绑定号码相同 */
	public static boolean isNumberUpToDate(Context context) {
		// Calls equals on the account's number, so that number must be non-null here.
		return AccountStore.getPhoneNumber().equals(prefs(context).getString("number", ""));
	}

	/** 重写入口的号码（用户可能改过） */
	public static void refreshEntry(Context context) {
		// Performs exactly what updateEntry does.
		updateEntry(context);
	}

	/** 通讯录里还有入口联系人 */
	public static boolean hasEntryRecord(Context context) {
		// Looks up the stored raw_id and falls back to -1 when no id was saved.
		Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID },
				ContactsContract.RawContacts._ID + "=?",
				new String[] { String.valueOf(prefs(context).getLong("raw_id", -1)) }, null);
		// A null cursor counts as no record.
		if (cursor == null) {
			return false;
		}
		// moveToFirst is true only when at least one row matched the id. The cursor is closed
		// before the result is returned.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public static void updateEntry(Context context) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, AccountStore.getPhoneNumber());
		// Targets only the phone data row of the recorded raw contact; the name row is left as it
		// is.
		context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
				ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
				new String[] { String.valueOf(prefs(context).getLong("raw_id", -1)),
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
		// Storing the new number makes isNumberUpToDate return true until the account's number
		// changes again.
		prefs(context).edit().putString("number", AccountStore.getPhoneNumber()).commit();
	}

	private static void insertData(Context context, long rawId, String mimeType, String column,
			String value) {
		// Each call adds one Data row of the given MIME type, linked to rawId, with a single value
		// column set.
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, mimeType);
		values.put(column, value);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}
}
