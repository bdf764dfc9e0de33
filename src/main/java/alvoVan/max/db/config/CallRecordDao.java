/*
 * Keeps the app's own call records in the HBRecord table through one shared SqlStore, reads the
 * Android system call log, and turns rows from both into CallRecord objects for display. Stored
 * rows go through queryRecords and readRecords, and system rows through a content-resolver query
 * and readRecord. getAllRecords merges both lists and sorts them with CallRecordTimeComparator.
 * Each record carries a date string, a millisecond time, a short date text from formatRecordDate
 * and a duration text from formatDuration. addCallRecord and addOutgoingRecord insert a new record
 * unless its status is missed, then announce it with a local broadcast that carries the record
 * under "RECORD".
 */
package alvoVan.max.db.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;

import com.solbevo.app.util.CallRecordTimeComparator;
import com.solbevo.app.util.ContactUtil;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.PhoneFormatter;

import alvoVan.max.storage.CallRecordColumns;
import alvoVan.max.storage.SqlStore;
import alvoVan.max.db.model.CallRecord;
import alvoVan.max.project.im.MaxApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class CallRecordDao {

    /**
     * Text that formatDuration returns for a zero duration. It is public and not final, so other
     * code can replace it.
     */
    public static String notConnectedText = "未接通";
    /**
     * The single SqlStore shared by every static method here. All HBRecord reads and writes go
     * through it.
     */
    private static SqlStore dbHelper = new SqlStore();

    /**
     * Joins "col=?" pieces with " and " and binds the values in the same order, so
     * {"phone","status"} gives "phone=? and status=?". Column names go into the SQL text as
     * written, and only the values are bound. Returns the SqlStore delete result. It returns 0
     * when either array is null or the lengths differ. It also returns 0 when anything throws,
     * which includes empty arrays, because columns[-1] is out of range.
     */
    public static int deleteWhere(String[] columns, String[] values) {
        int rs = 0;
        if ((columns == null) || (values == null) || (columns.length != values.length))
            return rs;
        try {

            String whereNames = "";

            // Every column except the last gets a trailing " and ". The last one is appended after
            // the loop, so the clause never ends with a dangling "and".
            for (int i = 0; i < columns.length - 1; i++) {
                whereNames = (new StringBuilder(String.valueOf(whereNames))).append(columns[i]).toString();
                whereNames = (new StringBuilder(String.valueOf(whereNames))).append("=? and ").toString();
            }

            whereNames = (new StringBuilder(String.valueOf(whereNames))).append(columns[columns.length - 1]).toString();
            whereNames = (new StringBuilder(String.valueOf(whereNames))).append("=?").toString();

            LogUtil.debug("where=" + whereNames);
            return dbHelper.delete("HBRecord", whereNames, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 获取外拨通话时间(分钟)
     */
    public static long getOutgoingCallMinutes(Context context) {
        // Sums the duration column, which is in seconds, over every outgoing entry in the system
        // call log.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DURATION},
                CallLog.Calls.TYPE + "=?", new String[]{CallLog.Calls.OUTGOING_TYPE + ""}, "date DESC");
        long timeSum = 0;
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                timeSum += cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        // Integer division drops the remainder, so a total of 59 s gives 0 and 150 s gives 2.
        return timeSum / 60;
    }

    /**
     * Maps a CallRecord onto HBRecord columns. The duration goes into field1 and the relative-time
     * text into field2, and field3 to field5 are stored empty. readRecords reads field1 back as
     * the duration, but it recomputes the relative time instead of reading field2.
     */
    private static long insertRecord(CallRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("name", record.getName());
        cv.put("phone", record.getPhone());
        cv.put("address", record.getAddress());
        cv.put("date", record.getDate());
        cv.put("status", Integer.valueOf(record.getStatus()));
        cv.put("field1", Long.valueOf(record.getDuration()));
        cv.put("field2", record.getRelativeTime());
        cv.put("field3", "");
        cv.put("field4", "");
        cv.put("field5", "");
        return dbHelper.insert("HBRecord", cv);
    }

    private static Cursor queryRecords(String where, String[] whereArgs) {
        // Newest first by the date string. With the yyyy-MM-dd HH:mm:ss format that every writer
        // here uses, text order matches time order.
        return dbHelper.query("HBRecord", CallRecordColumns.columnNames, where, whereArgs, "date desc");
    }

    /**
     * Turns seconds into display text. 0 gives notConnectedText and 45 gives "45秒". For 125,
     * minutes is 2.0833; its whole part 2 and its fraction 0.0833 × 60, rounded to 5, give "2分5秒".
     * A negative value falls into the under-60 branch. A value of an hour or more gives an empty
     * string.
     */
    private static String formatDuration(long duration) {
        String res;
        if (duration == 0L)
            res = notConnectedText;
        else if (duration < 60L)
            res = (new StringBuilder(String.valueOf(String.valueOf(duration)))).append("秒").toString();
        else if (duration < 3600L) {
            Double minutes = Double.valueOf((double) duration / 60D);
            // This holds the fractional part of the minutes, not a second count. The next line
            // subtracts it to get whole minutes and multiplies it by 60 to get the seconds.
            double seconds = minutes.doubleValue() - new Double(minutes.doubleValue()).intValue();
            res = (new StringBuilder(String.valueOf(String.valueOf((long) (minutes.doubleValue() - seconds))))).append("分").append(String.valueOf(Math.round(seconds * 60D))).append("秒").toString();
        } else {
            res = "";
        }
        return res;
    }

    /**
     * A negative difference (report time in the future) also falls under 60 and shows "刚刚". A
     * difference of 150 s shows "2分钟前". Days are compared by weekday, so the time limits are what
     * keep "今天" and "昨天" to the last one or two days. The day before Sunday (0) is Saturday (6).
     */
    public static String formatRelativeTime(Date reportDate) {
        Date now = new Date();
        // getDay is the weekday from 0 for Sunday to 6, taken in the default time zone. It is not
        // the day of the month.
        int nowDay = now.getDay();
        int reportDay = reportDate.getDay();
        String relativeTime;
        // Whole seconds, truncated toward zero by the long division.
        long diff = (now.getTime() - reportDate.getTime()) / 1000;

        if (diff < 60) {
            relativeTime = "刚刚";
        } else if (diff < 3600) {
            relativeTime = (diff % 3600 / 60) + "分钟前";
        } else if (diff < 24 * 3600 && (nowDay == reportDay)) {
            relativeTime = "今天 " + formatDate(reportDate, "HH:mm");
        } else if (diff < 24 * 3600 * 2 && ((nowDay + 6) % 7 == reportDay)) {
            relativeTime = "昨天 " + formatDate(reportDate, "HH:mm");
        } else if (now.getYear() == reportDate.getYear()) {
            relativeTime = formatDate(reportDate, "M月d日 HH:mm");
        } else {
            relativeTime = formatDate(reportDate, "M月d日 HH:mm");
        }
        return relativeTime;
    }

    private static String formatDate(Date date, String pattern) {
        // Builds a fresh SimpleDateFormat on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Returns null when the text does not match the pattern, and the ParseException is only
     * printed. Callers in this class use the result directly, so the date strings they pass must
     * follow the pattern they give.
     */
    public static Date parseDate(String date, String pattern) {
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Drains the cursor into CallRecords of type 2 and closes it in the finally block, even if
     * reading throws. The stored date string is parsed as yyyy-MM-dd HH:mm:ss to fill the
     * millisecond time and the short date from formatRecordDate. The duration in field1 also
     * produces the duration text.
     */
    private static List<CallRecord> readRecords(Cursor cursor) {
        List<CallRecord> records = new ArrayList<CallRecord>();
        try {
            while (cursor.moveToNext()) {
                CallRecord callRecord = null;
                String rawPhone = cursor.getString(cursor.getColumnIndex("phone"));
                // Rows whose phone has five characters or fewer are skipped and never reach the
                // list.
                if (rawPhone.length() > 5) {
                    callRecord = new CallRecord();
                    callRecord.setType(2);
                    callRecord.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    callRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
                    callRecord.setRawPhone(rawPhone);
                    callRecord.setPhone(PhoneFormatter.format(rawPhone));
                    callRecord.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    String dateStr = cursor.getString(cursor.getColumnIndex("date"));
                    callRecord.setDate(dateStr);
                    Date date = parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
                    String relativeTime = formatRecordDate(date);
                    callRecord.setRelativeTime(relativeTime);
                    callRecord.setTime(date.getTime());
                    callRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    callRecord.setDuration(cursor.getLong(cursor.getColumnIndex("field1")));
                    String durationStr = formatDuration(callRecord.getDuration());
                    callRecord.setDurationText(durationStr);
                }
                if (callRecord != null) {
                    records.add(callRecord);
                }
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public static List<CallRecord> getRecordsByPhone(String phone) {
        // Returns only stored HBRecord rows. System call-log entries for the number come from
        // getSystemRecordsByPhone.
        return readRecords(queryRecords("phone=?", new String[]{phone}));
    }

    public static void deleteRecordsByPhone(Context context, String phone) {
        // Clears the number's entries from the system call log first and then from HBRecord. Both
        // deletes match the phone string exactly.
        final int countDelSysRecords = CallRecordDao.deleteSystemRecords(context, phone);
        LogUtil.debug("HBRecordUtil", "delete " + countDelSysRecords + " system records for someone phone = " + phone);
        final int countHBRecords = CallRecordDao.deleteWhere(new String[]{"phone"}, new String[]{phone});
        LogUtil.debug("HBRecordUtil", "delete " + countHBRecords + " handbb records for someone phone = " + phone);
    }

    public static void updateRecordName(Context context, String phone, String name) {
        // Sets the name on every system call-log entry whose number equals phone, then on every
        // HBRecord row with that phone.
        ContentResolver cr = context.getContentResolver();
        String where = "number=?";
        String[] selectionArgs = new String[]{new StringBuilder(phone + "").toString()};
        ContentValues values = new ContentValues();
        values.put("name", name);
        cr.update(CallLog.Calls.CONTENT_URI, values, where, selectionArgs);
        LogUtil.debug("HBRecordUtil", "update 0 system records");

        values = new ContentValues();
        values.put("name", name);
        String whereClause = "phone= ?";
        String[] whereArgs = {phone};
        dbHelper.update("HBRecord", values, whereClause, whereArgs);
        LogUtil.debug("HBRecordUtil", "update 0 handbb records");
    }

    /**
     * Builds a record for a call that just ended, stamped with the current time, where time is the
     * duration in seconds. Incoming calls start as missed and become incoming only if connected,
     * while outgoing calls stay outgoing either way. The numeric duration is set only for
     * connected calls, but the duration text is always built from time. Missed calls are broadcast
     * but not written to HBRecord.
     */
    public static void addCallRecord(Context context, String phone, boolean isIn, boolean isConnected, long time) {
        CallRecord callRecord = new CallRecord();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        callRecord.setDate(date);
        String durationStr = formatDuration(time);
        callRecord.setDurationText(durationStr);
        if (isIn) {
            callRecord.setStatus(CallLog.Calls.MISSED_TYPE);
            if (isConnected) {
                callRecord.setStatus(CallLog.Calls.INCOMING_TYPE);
                callRecord.setDuration(time);
            }
        } else {
            callRecord.setStatus(CallLog.Calls.OUTGOING_TYPE);
            if (isConnected) {
                callRecord.setDuration(time);
            }
        }
        // Formatting the date and parsing it back drops the milliseconds. The time then matches
        // what readRecords later computes from the stored string.
        Date reportDate = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        String relativeTime = formatRecordDate(reportDate);
        callRecord.setRelativeTime(relativeTime);
        final String name = ContactUtil.getContactName(phone, context);
        callRecord.setName(name);
        callRecord.setPhone(phone);
        callRecord.setType(2);
        callRecord.setTime(reportDate.getTime());
        if (callRecord.getStatus() != CallLog.Calls.MISSED_TYPE)
            CallRecordDao.insertRecord(callRecord);
        // Receivers registered for this action on the application's LocalBroadcastManager get the
        // new record, whether or not it was inserted.
        Intent intent = new Intent("add_handbb_record_action");
        Bundle bundle = new Bundle();
        bundle.putSerializable("RECORD", callRecord);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
    }

    /***
     * 清除总机记录
     */
    public static boolean clearRecords() {
        // Runs an unconditional delete on HBRecord through SqlStore.execSql and returns its
        // result.
        String sql = "delete from HBRecord";
        return dbHelper.execSql(sql);
    }

    /**
     * Sums field1, the stored duration in seconds, over HBRecord rows with status 2, which is
     * CallLog.Calls.OUTGOING_TYPE. Like getOutgoingCallMinutes, it returns whole minutes.
     */
    public static long getRecordedCallMinutes() {
        Cursor cursor = dbHelper.query("HBRecord", new String[]{"field1"},
                "status=?", new String[]{"2"}, "date desc");
        long timeSum = 0;
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                timeSum += cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return timeSum / 60;
    }

    /**
     * Reads the current row of a call-log cursor whose columns are number, name, type, date,
     * duration and _id, in that order. Indexes 0 to 5 therefore depend on the projection used by
     * getSystemRecordsByPhone and readSystemCallLog. A number of ten characters or fewer, or a
     * type above 3, returns null, and the callers skip such rows. Type 1 marks these as system-log
     * records, where stored records get type 2.
     */
    private static CallRecord readRecord(Cursor cursor) {
        CallRecord callRecord = null;
        String number = cursor.getString(0);
        if (number.length() > 10 && (cursor.getInt(2) <= 3)) {
            callRecord = new CallRecord();
            callRecord.setRawPhone(number);
            callRecord.setPhone(PhoneFormatter.format(number));
            callRecord.setName(cursor.getString(1));
            callRecord.setStatus(cursor.getInt(2));
            // The system log holds the date as epoch milliseconds. It is read as text, parsed,
            // then formatted to the same yyyy-MM-dd HH:mm:ss form that stored rows use.
            Date date = new Date(Long.parseLong(cursor.getString(3)));
            callRecord.setDate(formatDate(date, "yyyy-MM-dd HH:mm:ss"));
            String relativeTime = formatRecordDate(date);
            callRecord.setRelativeTime(relativeTime);
            callRecord.setTime(date.getTime());
            // Only the duration text is set, so the numeric duration stays unset on system
            // records.
            callRecord.setDurationText(formatDuration(cursor.getLong(4)));
            callRecord.setId(cursor.getLong(5));
            callRecord.setType(1);
        }
        return callRecord;
    }

    /**
     * Produces the short list date. It shows the time only for the same weekday within 24 h, and
     * "昨天 " for the previous weekday within 48 h. Earlier dates show M/d within this year and
     * yyyy/M/d otherwise. Example: at Monday 09:00, a Sunday 22:00 call is 11 h old but on a
     * different weekday. (1+6)%7 is 0, which is Sunday, so it shows "昨天 ".
     */
    private static String formatRecordDate(Date reportDate) {
        Date now = new Date();
        int nowDay = now.getDay();
        int reportDay = reportDate.getDay();
        String relativeTime;
        long diff = (now.getTime() - reportDate.getTime()) / 1000;
        if (diff < 24 * 3600 && (nowDay == reportDay)) {
            relativeTime = formatDate(reportDate, "HH:mm");
        } else if (diff < 24 * 3600 * 2 && ((nowDay + 6) % 7 == reportDay)) {
            relativeTime = "昨天 ";
        } else if (now.getYear() == reportDate.getYear()) {
            relativeTime = formatDate(reportDate, "M/d");
        } else {
            relativeTime = formatDate(reportDate, "yyyy/M/d");
        }
        return relativeTime;
    }

    /***
     * 获取所有通话记录
     */
    public static ArrayList<CallRecord> getAllRecords(Context context) {
        ArrayList<CallRecord> callRecords = new ArrayList<>();
        try {
            List<CallRecord> recordedCallRecords = queryAllRecords();
            if (recordedCallRecords != null) {
                callRecords.addAll(recordedCallRecords);
            }
            final List<CallRecord> phoneCallRecords = readSystemCallLog(context);
            callRecords.addAll(phoneCallRecords);
            Collections.sort(callRecords, new CallRecordTimeComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callRecords;
    }

    /***
     * 通过电话获取所有系统通话记录
     */
    public static List<CallRecord> getSystemRecordsByPhone(Context context, String phone) {
        // Uses the same projection and readRecord filtering as readSystemCallLog, limited to
        // entries whose number equals phone exactly, newest first.
        List<CallRecord> records = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{"number", "name", "type", "date", "duration", "_id"},
                "number=?", new String[]{phone}, "date DESC");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CallRecord callRecord = readRecord(cursor);
            if (callRecord != null) {
                records.add(callRecord);
            }
        }
        cursor.close();
        return records;
    }

    /***
     * 插入一条呼出记录
     */
    public static void addOutgoingRecord(final String phone, String name) {
        // Records a dialled call at the current time with no duration, so formatDuration(0) gives
        // notConnectedText as the text. Unlike addCallRecord, it takes the name from the caller
        // rather than ContactUtil, and it sets the type to OUTGOING_TYPE. The status is always
        // outgoing, so the record is always inserted before the broadcast.
        CallRecord callRecord = new CallRecord();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        callRecord.setDate(date);
        String durationStr = formatDuration(0);
        callRecord.setDurationText(durationStr);

        callRecord.setStatus(CallLog.Calls.OUTGOING_TYPE);
        Date reportDate = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        String relativeTime = formatRecordDate(reportDate);
        callRecord.setRelativeTime(relativeTime);
        callRecord.setName(name);
        callRecord.setPhone(phone);
        callRecord.setType(CallLog.Calls.OUTGOING_TYPE);
        callRecord.setTime(reportDate.getTime());
        if (callRecord.getStatus() != CallLog.Calls.MISSED_TYPE)
            CallRecordDao.insertRecord(callRecord);
        Intent intent = new Intent("add_handbb_record_action");
        Bundle bundle = new Bundle();
        bundle.putSerializable("RECORD", callRecord);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * 删除本机通话记录
     */
    public static int deleteSystemRecords(Context context, String phone) {
        ContentResolver cr = context.getContentResolver();
        String where = "number=?";
        String[] selectionArgs = new String[]{new StringBuilder(phone + "").toString()};
        // Removes every system call-log entry whose number equals phone. The row count from delete
        // is not passed on, and the method returns 0 whatever was removed.
        cr.delete(CallLog.Calls.CONTENT_URI, where, selectionArgs);
        return 0;
    }

    /**
     * 获取储存的通话记录
     */
    private static List<CallRecord> queryAllRecords() {
        // Passes no where clause, so this is every row SqlStore.query returns, after readRecords'
        // phone-length filter.
        return readRecords(queryRecords(null, null));
    }

    /**
     * 读取系统通话记录
     */
    private static List<CallRecord> readSystemCallLog(Context context) {
        List<CallRecord> records = new ArrayList<>();
        // Queries the whole system call log, newest first, and keeps only the rows that readRecord
        // accepts.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{"number", "name", "type", "date", "duration", "_id"},
                null, null, "date DESC");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CallRecord callRecord = readRecord(cursor);
            if (callRecord != null) {
                records.add(callRecord);
            }
        }
        cursor.close();
        return records;
    }

}
