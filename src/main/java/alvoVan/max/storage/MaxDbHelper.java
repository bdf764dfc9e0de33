/*
 * Defines the schema of max.db, which ContactStore opens: seven tables are created on first open,
 * and an upgrade rebuilds only friend_tables. The public constructor passes through two private
 * ones that ignore their extra byte and char arguments and end at version 6.
 */
package alvoVan.max.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevo.app.util.LogUtil;

/**
 * 建数据库table
 */
public final class MaxDbHelper extends SQLiteOpenHelper {

	private MaxDbHelper(Context context, String dbName){
		// Version 6 is compared with the version stored in the file; an older file runs onUpgrade.
		super(context, dbName, null, 6);
	}
	public MaxDbHelper(Context context, String dbName,
			byte unused2) {
		this(context, dbName, '\0');
	}
	
	private MaxDbHelper(Context context, String dbName,char unused1){
		this(context, dbName);
	}

	@Override
	public final void onCreate(SQLiteDatabase db){
		
		db.execSQL("create table IF NOT EXISTS user_table(u_id Integer primary key autoincrement,u_name varchar(50),u_pass varchar(50),u_portrait varchar(50),u_sign varchar(50),constraint uk_u_name unique(u_name))");
		db.execSQL("create table IF NOT EXISTS chat_table(c_id Integer primary key autoincrement,c_time varchar(50),c_text varchar(1024),c_is_my_chat Integer,firend_id Integer)");
		db.execSQL("create table IF NOT EXISTS roster_table(r_id Integer primary key autoincrement,r_jid varchar(50),r_name varchar(50),r_sex integer,r_signature varchar(1024),group_id integer,r_expand_1 varchar(50),r_expand_2 varchar(50),r_expand_3 varchar(50))");
		db.execSQL("create table IF NOT EXISTS group_table(g_id Integer primary key autoincrement,g_name varchar(50),g_expand_1 varchar(50),g_expand_2 varchar(50),constraint uk_g_name unique(g_name))");
		db.execSQL("create table if not exists discharge_setting_table(id integer primary key,start_time varchar,end_time varchar,time_setting integer,filter_setting integer)");
		// Column names here must match the constants in ContactStore; each saved name and phone
		// pair is one row.
		db.execSQL("create table IF NOT EXISTS upload_contact_table(upload_contact_id Integer primary key autoincrement,upload_contact_name varchar(50),upload_contact_phone varchar(50))");
		
		// No unique constraint on friend_account, so the same account can appear in several rows.
		db.execSQL("create table IF NOT EXISTS friend_tables (friend_id Integer primary key autoincrement,friend_level Integer,friend_account varchar(50),friend_name varchar(50),friend_phone varchar(50),friend_icon_url varchar(50))");
	}

	// Only friend_tables is recreated on upgrade; the other tables keep their data
	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion){
		LogUtil.debug(newVersion + " -- " + oldVersion);
		// Dropping first discards every stored friend, so after an upgrade the list is empty until
		// friends are added again.
		db.execSQL("DROP TABLE IF EXISTS friend_tables");
		db.execSQL("create table IF NOT EXISTS friend_tables (friend_id Integer primary key autoincrement,friend_level Integer,friend_account varchar(50),friend_name varchar(50),friend_phone varchar(50),friend_icon_url varchar(50))");
	}
}
