/*
 * Keeps SMS records and in-app messages in one HBSMS table through a shared SqlStore, told apart
 * by msg_type "sms" or "msg". insertSms and insertImMessage write the two kinds, and the message
 * kind reuses the SMS-named columns for its own fields. readSmsRecords, readSmsConversations and
 * readImMessages map rows back using the same column pairing. The raw-SQL reads filter on the
 * current user id from AccountStore, quoted by userIdLiteral. Conversation and message lists group
 * rows by address or by type, and markAsRead and deleteWhere change rows in place.
 */
package alvoVan.max.db.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.Telephony;

import com.solbevo.app.bean.PrefConstants;

import alvoVan.max.storage.SmsRecordColumns;
import alvoVan.max.storage.SqlStore;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.message.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SmsRecordDao {

    /**
     * The single SqlStore used by every method here.
     */
    private static SqlStore dbHelper = new SqlStore();

    /**
     * Same "a=? and b=?" clause building as for call records. Returns 0 on null input, a length
     * mismatch, empty arrays or any exception. SqlStore limits the delete to the current user.
     */
    public static int deleteWhere(String[] columns, String[] values) {
        int rs = 0;
        if ((columns == null) || (values == null) || (columns.length != values.length))
            return rs;
        try {

            String whereNames = "";

            for (int i = 0; i < columns.length - 1; i++) {
                whereNames = (new StringBuilder(String.valueOf(whereNames))).append(columns[i]).toString();
                whereNames = (new StringBuilder(String.valueOf(whereNames))).append("=? and ").toString();
            }

            whereNames = (new StringBuilder(String.valueOf(whereNames))).append(columns[columns.length - 1]).toString();
            whereNames = (new StringBuilder(String.valueOf(whereNames))).append("=?").toString();

            return dbHelper.delete("HBSMS", whereNames, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Copies each SmsRecord field into the column of the same name and tags the row with msg_type
     * "sms". It stores the caller's field1 and leaves field2 to field5 empty. readSmsRecords and
     * readSmsConversations read the same columns back.
     */
    public static long insertSms(SmsRecord sms, String field1) {
        ContentValues cv = new ContentValues();
        cv.put("thread_id", sms.getThreadId());
        cv.put("address", sms.getAddress());
        cv.put("person", sms.getPerson());
        cv.put("date", sms.getDate());
        cv.put("protocol", sms.getProtocol());
        cv.put("read", sms.getRead());
        cv.put("status", sms.getStatus());
        cv.put("type", sms.getType());
        cv.put("reply_path_present", sms.getReplyPathPresent());
        cv.put("subject", sms.getSubject());
        cv.put("body", sms.getBody());
        cv.put("service_center", sms.getServiceCenter());
        cv.put("msg_type", "sms");
        cv.put("field1", field1);
        cv.put("field2", "");
        cv.put("field3", "");
        cv.put("field4", "");
        cv.put("field5", "");
        return dbHelper.insert("HBSMS", cv);
    }

    /**
     * Stores a MessageItem under msg_type "msg" by reusing columns. The image URL goes in address,
     * text in person, summary in subject, preview in body and action URL in service_center. Link
     * URL, hint, title, subject and tag go in field1 to field5. The send time is written as
     * epoch-millisecond text and the key as type. readImMessages reverses this mapping, except
     * that body is read back through addText. A column change here therefore needs the matching
     * change there.
     */
    public static long insertImMessage(MessageItem msg) {
        ContentValues cv = new ContentValues();
        cv.put("address", msg.getImageUrl());
        cv.put("person", msg.getText());
        cv.put("date", msg.getSendTime().getTime() + "");
        // read is stored as the text "true" or "false", which getBusinessMessages matches with
        // read="false".
        cv.put("read", msg.isRead() + "");
        cv.put("type", msg.getKey() + "");
        cv.put("subject", msg.getSummary());
        cv.put("body", msg.getPreview());
        cv.put("service_center", msg.getActionUrl());
        cv.put("msg_type", "msg");
        cv.put("field1", msg.getLinkUrl());
        cv.put("field2", msg.getHint());
        cv.put("field3", msg.getTitle());
        cv.put("field4", msg.getSubject());
        cv.put("field5", msg.getTag());
        return dbHelper.insert("HBSMS", cv);
    }

    private static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * The SMS date label. It gives "今天  " plus HH:mm for the same weekday within 24 h, and "昨天 "
     * plus HH:mm for the previous weekday within 48 h. Otherwise it gives M/d HH:mm within this
     * year and yyyy/M/d HH:mm otherwise. Example: at Sunday 01:00, a Saturday 23:30 message fails
     * the weekday test. (0+6)%7 is 6, which is Saturday, so it shows "昨天 23:30". A future date has
     * a negative diff and passes both time limits.
     */
    public static String formatRelativeTime(Date reportDate) {
        String relativeTime;
        Date now = new Date();
        int nowDay = now.getDay();
        int reportDay = reportDate.getDay();
        long diff = (now.getTime() - reportDate.getTime()) / 1000;
        if (diff < 24 * 3600 && (nowDay == reportDay)) {
            relativeTime = "今天  " + formatDate(reportDate, "HH:mm");
        } else if (diff < 24 * 3600 * 2 && ((nowDay + 6) % 7 == reportDay)) {
            relativeTime = "昨天 " + formatDate(reportDate, "HH:mm");
        } else if (now.getYear() == reportDate.getYear()) {
            relativeTime = formatDate(reportDate, "M/d HH:mm");
        } else {
            relativeTime = formatDate(reportDate, "yyyy/M/d HH:mm");
        }
        return relativeTime;
    }

    /**
     * Returns the current user's rows with read "false" and type "busi". msg_type is not filtered,
     * and there is no ORDER BY, so the rows come in table order.
     */
    public static List<MessageItem> getBusinessMessages() {
        String sql = "";
        sql = sql + "select * from " + "HBSMS" + " where ";
        sql = sql + "userid = " + userIdLiteral() + " AND read=\"false\" AND type=\"busi\"";
        Cursor cursor = dbHelper.rawQuery(sql);
        // The list from this first read is discarded, although readImMessages still closes its
        // cursor. The returned list comes from the second query on the next line.
        readImMessages(cursor);
        return readImMessages(dbHelper.rawQuery(sql));
    }

    /**
     * Returns one row per address among the current user's SMS rows, with groups ordered by date
     * descending. With GROUP BY, SQLite fills the * columns from one row it picks in each group.
     * The COUNT(DISTINCT address) column is never read back.
     */
    public static List<SmsRecord> getSmsConversations(Context context) {
        String sql = "";
        sql = sql + "SELECT *, COUNT(DISTINCT ";
        sql = sql + Telephony.TextBasedSmsColumns.ADDRESS;
        sql = sql + ")";
        sql = sql + " FROM ";
        sql = sql + "HBSMS";
        sql = sql + " WHERE userid = " + userIdLiteral() + " AND msg_type = \"sms\"";
        sql = sql + " GROUP BY " + Telephony.TextBasedSmsColumns.ADDRESS;
        sql = sql + " ORDER BY " + Telephony.TextBasedSmsColumns.DATE + " DESC";
        return readSmsConversations(context, dbHelper.rawQuery(sql));
    }

    /**
     * Returns null for a null cursor. Otherwise it returns a list, empty when there are no rows,
     * and closes the cursor in the finally block. Each record's level is the int stored under its
     * address in the PrefConstants.PREF_NAME preferences, or 0 when absent.
     */
    private static List<SmsRecord> readSmsConversations(Context context, Cursor cursor) {
        List<SmsRecord> smsRecords = null;
        if (cursor == null)
            return smsRecords;
        smsRecords = new ArrayList<SmsRecord>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    SmsRecord sms = new SmsRecord();
                    sms.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    sms.setThreadId(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.THREAD_ID)));
                    sms.setAddress(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS)));
                    sms.setPerson(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.PERSON)));
                    sms.setDate(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.DATE)));
                    sms.setProtocol(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.PROTOCOL)));
                    sms.setRead(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.READ)));
                    sms.setStatus(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.STATUS)));
                    sms.setType(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE)));
                    sms.setReplyPathPresent(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.REPLY_PATH_PRESENT)));
                    sms.setSubject(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.SUBJECT)));
                    sms.setBody(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY)));
                    sms.setServiceCenter(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.SERVICE_CENTER)));
                    sms.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                    sms.setField1(cursor.getString(cursor.getColumnIndex("field1")));
                    final SharedPreferences prefs = context.getSharedPreferences(PrefConstants.PREF_NAME, Context.MODE_PRIVATE);
                    sms.setLevel(prefs.getInt(sms.getAddress(), 0));
                    smsRecords.add(sms);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return smsRecords;
    }

    /**
     * A null cursor gives an empty list. The row id is stored as the level, and the date text is
     * parsed as epoch milliseconds. A non-numeric date throws NumberFormatException out of this
     * method after the finally block closes the cursor.
     */
    private static List<MessageItem> readImMessages(Cursor cursor) {
        List<MessageItem> messages = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                MessageItem msg = new MessageItem();
                msg.setLevel(cursor.getInt(cursor.getColumnIndex("id")));
                msg.setSendTime(new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.DATE)))));
                msg.setImageUrl(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS)));
                msg.setSummary(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.SUBJECT)));
                msg.addText(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY)));
                msg.setKey(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE)));
                msg.setText(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.PERSON)));
                msg.setActionUrl(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.SERVICE_CENTER)));
                msg.setLinkUrl(cursor.getString(cursor.getColumnIndex("field1")));
                msg.setHint(cursor.getString(cursor.getColumnIndex("field2")));
                msg.setTitle(cursor.getString(cursor.getColumnIndex("field3")));
                msg.setSubject(cursor.getString(cursor.getColumnIndex("field4")));
                msg.setTag(cursor.getString(cursor.getColumnIndex("field5")));
                messages.add(msg);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return messages;
    }

    /**
     * Sets read to true on the row whose id equals msgId, with msgId bound as a text argument.
     */
    public static void markAsRead(String msgId) {
        ContentValues cv = new ContentValues();
        cv.put("read", true);
        String whereClause = "id= ?";
        String[] whereArgs = {msgId};
        dbHelper.update("HBSMS", cv, whereClause, whereArgs);
    }


    /**
     * Groups the current user's msg rows by type, so there is one row per message type, with
     * groups ordered by date descending. As with conversations, the columns outside the grouping
     * come from one row SQLite picks per group.
     */
    public static List<MessageItem> getImMessages() {
        String sql = "";
        sql = sql + "SELECT *, COUNT(DISTINCT ";
        sql = sql + Telephony.TextBasedSmsColumns.TYPE;
        sql = sql + ")";
        sql = sql + " FROM ";
        sql = sql + "HBSMS";
        sql = sql + " WHERE userid = " + userIdLiteral() + " AND msg_type = \"msg\"";
        sql = sql + " GROUP BY " + Telephony.TextBasedSmsColumns.TYPE;
        sql = sql + " ORDER BY " + Telephony.TextBasedSmsColumns.DATE + " DESC";
        return readImMessages(dbHelper.rawQuery(sql));
    }

    /**
     * Uses the same column mapping as readSmsConversations but without the preference level. It
     * needs a non-null cursor and closes it in the finally block.
     */
    private static List<SmsRecord> readSmsRecords(Cursor cursor) {
        List<SmsRecord> smsRecords = new ArrayList<SmsRecord>();
        try {
            while (cursor.moveToNext()) {
                SmsRecord sms = new SmsRecord();
                sms.setId(cursor.getLong(cursor.getColumnIndex("id")));
                sms.setThreadId(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.THREAD_ID)));
                sms.setAddress(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS)));
                sms.setPerson(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.PERSON)));
                sms.setDate(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.DATE)));
                sms.setProtocol(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.PROTOCOL)));
                sms.setRead(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.READ)));
                sms.setStatus(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.STATUS)));
                sms.setType(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE)));
                sms.setReplyPathPresent(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.REPLY_PATH_PRESENT)));
                sms.setSubject(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.SUBJECT)));
                sms.setBody(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY)));
                sms.setServiceCenter(cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.SERVICE_CENTER)));
                sms.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                sms.setField1(cursor.getString(cursor.getColumnIndex("field1")));
                smsRecords.add(sms);
            }
        } finally {
            cursor.close();
        }
        return smsRecords;
    }

    /***
     * 根据系统类型读取系统消息
     */
    public static List<MessageItem> getImMessagesByType(String type) {
        // Quotes and escapes the type as an SQL literal. String.valueOf turns a null type into the
        // text null, which is then quoted.
        String typeLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(type));
        String sql = "SELECT *  FROM HBSMS WHERE userid = " + userIdLiteral() + " AND msg_type = \"msg\" AND type = " + typeLiteral + " ORDER BY date DESC";
        return readImMessages(dbHelper.rawQuery(sql));
    }

    /**
     * Returns the current user id as a quoted SQL string literal, so 42 becomes '42'. The raw
     * queries above splice it in directly.
     */
    private static String userIdLiteral() {
        return DatabaseUtils.sqlEscapeString(String.valueOf(AccountStore.getUserId()));
    }

    /**
     * 根据某字段查询短信记录
     */
    public static List<SmsRecord> getSmsByColumns(String[] columns, String[] values) {
        // Uses only columns[0] and values[0], ANDed with the current user id, and sorts by date
        // ascending, so any further pairs are ignored. Null or mismatched input returns an empty
        // list. Empty arrays make columns[0] throw, which is caught, and the empty list is
        // returned as well.
        List<SmsRecord> smsRecords = new ArrayList<>();
        if ((columns == null) || (values == null) || (columns.length != values.length))
            return smsRecords;
        try {
            Cursor cursor = dbHelper.query("HBSMS", SmsRecordColumns.columnNames,
                    columns[0] + " =? and userid = ? ", new String[]{values[0], AccountStore.getUserId()},
                    "date asc");
            smsRecords = readSmsRecords(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsRecords;
    }
}
