/*
 * Keeps the app's friend list and the record of uploaded phone-book entries in the SQLite file
 * max.db, opened through MaxDbHelper. Friend methods read and write friend_tables, matching rows
 * by friend_account; upload methods use upload_contact_table, one row per name and phone pair.
 * Every method fetches a fresh handle from the helper into the shared database field, runs its
 * statement or loop, and closes the handle in finally. Errors are printed and swallowed, so
 * callers see only the fallback result: -1 or 0 for ids and counts, null or an empty list for
 * reads.
 */
package alvoVan.max.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevo.app.util.Contact;
import com.solbevo.app.util.T9Util;

import java.util.ArrayList;
import java.util.List;

public final class ContactStore {
	/**
	 * Table and column names must match the upload_contact_table create statement in
	 * MaxDbHelper.onCreate.
	 */
	private static final String UPLOAD_CONTACTS_TABLE = "upload_contact_table";
	private static final String UPLOAD_CONTACTS_NAME_COLUMN = "upload_contact_name";
	private static final String UPLOAD_CONTACTS_PHONE_COLUMN = "upload_contact_phone";
	
	private Context context;
	private MaxDbHelper helper;
	/**
	 * Reassigned by each method and closed in its finally block, so it holds an open handle only
	 * during a single call.
	 */
	private SQLiteDatabase database;

	public ContactStore(Context context){
		this.context = context;
		// The byte argument carries nothing: MaxDbHelper's constructors drop it and open max.db at
		// schema version 6.
		helper = new MaxDbHelper(context, "max.db",(byte)0);
	}

	/**
	 * TABLE: friend_tables
	 * 添加联系人，失败时返回 -1
	 */
	public final int addFriend(Contact contact){
		// Stays -1 if anything throws; otherwise it takes the insert result, which is the new row
		// id, or -1 when SQLite rejects the row.
		int i = -1;
		try {
			this.database = this.helper.getWritableDatabase();
			ContentValues contactContentValues = new ContentValues();
			
			contactContentValues.put("friend_account", contact.account);//账号
			contactContentValues.put("friend_level", contact.level);//等级
			contactContentValues.put("friend_name", contact.name);//名字
			String phone = "";
			// Only the first phone is kept; an empty list stores "", which findFriend and
			// loadFriends skip when reading back.
			if(contact.phones.size() > 0){
				phone = contact.phones.get(0);
			}
			contactContentValues.put("friend_phone", phone);//电话
			contactContentValues.put("friend_icon_url", contact.iconUrl);//头像
			long addResult = this.database.insert("friend_tables", null, contactContentValues);
			
			i = (int)addResult;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(this.database != null)
				this.database.close();
		}
		return i;
	}
	
	/**
	 * TABLE:  upload_contact_table
	 * 获取所有上传过的通讯录
	 */
	public final List<Contact> loadUploadContacts(){
		String[] columns = { UPLOAD_CONTACTS_NAME_COLUMN, UPLOAD_CONTACTS_PHONE_COLUMN };
		List<Contact> contacts = new ArrayList<Contact>();
		try
		{
			this.database = helper.getReadableDatabase();
			 Cursor cursor = this.database.query(false, UPLOAD_CONTACTS_TABLE, columns, null, null, null, null, null, null);
			while (true){
				// Closing the cursor when moveToNext fails ends the loop after the last row; an
				// empty table gives an empty list.
				if (!cursor.moveToNext()){
					cursor.close(); 
					break;
				}
				Contact contact = new Contact();
				String name = cursor.getString(cursor.getColumnIndex(UPLOAD_CONTACTS_NAME_COLUMN));
				contact.name = name;
				//上传联系人只有一个电话号码。
				String phone = cursor.getString(cursor.getColumnIndex(UPLOAD_CONTACTS_PHONE_COLUMN));
				// Each row becomes its own Contact, so a contact saved with two phones by
				// saveUploadContacts comes back as two Contacts sharing the name.
				contact.phones.add(phone);
				
				contacts.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				this.database.close();
			}
		}
		return contacts;
	}
	
	/**
	 * 清理表
	 */
	public final void clearTable(String tableName){
		// tableName goes straight into the SQL as a table name and must name a table in max.db.
		// Every row of that table is removed.
		String sql = "delete from " + tableName;
		try {
			this.database = helper.getWritableDatabase();
			this.database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(this.database != null){
				this.database.close();
			}
		}
	}
	
	/**
	 * TABLE:  upload_contact_table
	 * 保存进行上传的通讯录联系人
	 */
	public final void saveUploadContacts(List<Contact> contacts){
		try {
			this.database = helper.getWritableDatabase();

			// Writes one row per phone: a contact with phones [a, b] yields two rows, and a
			// contact with no phones yields none.
			for(Contact contact : contacts){
				for(String phone : contact.phones){
					ContentValues contactValues = new ContentValues();
					contactValues.put(UPLOAD_CONTACTS_NAME_COLUMN, contact.name);//名字
					contactValues.put(UPLOAD_CONTACTS_PHONE_COLUMN, phone);//电话
					
					// The insert result is not checked, and no transaction wraps the loop, so rows
					// written before an exception remain.
					this.database.insert(UPLOAD_CONTACTS_TABLE, null, contactValues);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(this.database != null){
				this.database.close();
			}
		}
	}
	
	/**
	 * TABLE: friend_tables
	 * 根据账号更新联系人，返回受影响的行数
	 */
	public final int updateFriend(Contact contact){
		int updateResult = 0;
		try {
			this.database = helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("friend_level", contact.level);
			contentValues.put("friend_name", contact.name);
			String phone = "";
			if(contact.phones.size() > 0){
				phone = contact.phones.get(0);
			}
			contentValues.put("friend_phone", phone);//电话
			contentValues.put("friend_icon_url", contact.iconUrl);
			// friend_account is the key and is not itself written; with no match the result is 0,
			// and since the column has no unique constraint, every row with that account is
			// updated.
			updateResult = this.database.update("friend_tables", contentValues, "friend_account=?", new String[]{contact.account});
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(this.database != null){
				this.database.close();
			}
		}
		return updateResult;
	}
	
	/**
	 * 批量添加 contact，返回最后一次插入的结果
	 */
	public final int addFriends(List<Contact> contacts){
		// Holds the row id of the latest insert, not a count: 0 for an empty list, -1 if the last
		// insert was rejected; earlier rows stay written if a later one throws.
		int successNum = 0;
		
		try {
			this.database = helper.getWritableDatabase();
			
			for(int i = 0 ;i < contacts.size(); i++){
				Contact contact = contacts.get(i);
				ContentValues contactContentValues = new ContentValues();
				
				contactContentValues.put("friend_account", contact.account);//账号
				contactContentValues.put("friend_level", contact.level);//等级
				contactContentValues.put("friend_name", contact.name);//名字
				
				String phone = "";
				if(contact.phones.size() > 0){
					phone = contact.phones.get(0);
				}
				contactContentValues.put("friend_phone", phone);//电话
				contactContentValues.put("friend_icon_url", contact.iconUrl);//头像
				long addResult = this.database.insert("friend_tables", null, contactContentValues);
				successNum = (int)addResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(this.database != null){
				this.database.close();
			}
		}
		return successNum;
	}
	
	/**
	 * TABLE: friend_tables
	 * 根据ACCOUNT查找通讯录列表里的某一个联系人
	 */
	public final Contact findFriend(String account){
		Contact contact = null;
		String sql = "SELECT " + " * " + " FROM friend_tables where friend_account=?"; 
		Cursor cursor = null;
		try {
			this.database = helper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, new String[]{account});
			// Only the first matching row is read; with no match, or on an error, null is
			// returned.
			if(cursor.moveToFirst()){
				contact = new Contact();
				contact.account  = cursor.getString(cursor.getColumnIndex("friend_account"));
				contact.iconUrl = cursor.getString(cursor.getColumnIndex("friend_icon_url"));
				contact.level = cursor.getInt(cursor.getColumnIndex("friend_level"));
				contact.name = cursor.getString(cursor.getColumnIndex("friend_name"));
				
				String phone = cursor.getString(cursor.getColumnIndex("friend_phone"));
				if(phone != null && !"".equals(phone)){
					contact.phones.add(phone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
			if(this.database != null){
				this.database.close();
			}
		}
		return contact;
	}
	
	/**
	 * TABLE: friend_tables
	 * 获取通讯录列表
	 */
	public final ArrayList<Contact> loadFriends(){
		ArrayList<Contact> friendsList = new ArrayList<Contact>();
		String sql = "SELECT " + " * " + " FROM friend_tables";
		Cursor cursor = null;
		try {
			this.database = helper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, null);
			while(cursor.moveToNext()){
				Contact contact = new Contact();
				contact.account  = cursor.getString(cursor.getColumnIndex("friend_account"));
				contact.iconUrl = cursor.getString(cursor.getColumnIndex("friend_icon_url"));
				contact.level = cursor.getInt(cursor.getColumnIndex("friend_level"));
				contact.name = cursor.getString(cursor.getColumnIndex("friend_name"));
				
				String phone = cursor.getString(cursor.getColumnIndex("friend_phone"));
				if(phone != null && !"".equals(phone)){
					contact.phones.add(phone);
				}
				
				// When toPinyinInitials returns null, t9Digits and firstLetter keep whatever
				// Contact gives them by default.
				contact.pinyinInitials = T9Util.toPinyinInitials(contact.name);
				if(contact.pinyinInitials != null){
					contact.t9Digits = T9Util.toT9Digits(contact.pinyinInitials);
					
					if (!T9Util.isNumeric(contact.name)){
						// Numeric names, or names whose first initial is empty, are grouped under
						// "#"; otherwise the first character of the first initial is used, e.g.
						// "ab" gives "a".
						if (contact.pinyinInitials.length > 0 && contact.pinyinInitials[0].toCharArray().length > 0)
							contact.firstLetter = contact.pinyinInitials[0].charAt(0) + "";
						else
							contact.firstLetter = "#";
					}else{
						contact.firstLetter = "#";
					}
				}
				
				
				friendsList.add(contact);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
			if(this.database != null){
				this.database.close();
			}
		}
		
		return friendsList;
	}
	
	
	
	/**
	 * TABLE: friend_tables
	 * 删除某个联系人
	 */
	public final int deleteFriend(String account){
		//受影响的行数
		int deleteRowNum = 0;
		try {
			this.database = helper.getWritableDatabase();
			// Returns the number of rows removed: 0 when no friend has that account or when the
			// delete throws.
			deleteRowNum = this.database.delete("friend_tables", "friend_account=?", new String[]{account});
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(this.database != null){
				this.database.close();
			}
		}
		return deleteRowNum;
	}
}
