/*
 * On each SMS store change, checks only the newest inbox message and broadcasts it within this app
 * when it qualifies.
 */
package alvoVan.max.project.im;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 短信库变化时检查最新收到的短信：若是运营商在查询之后的回复，标记待保存并广播给查询页面
 */
final class CxllReplyListener implements SmsChangeListener {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");
	private final MaxApplication app;
	private long lastReplyDate;

	CxllReplyListener(MaxApplication app) {
		this.app = app;
	}

	@Override
	public void onSmsChanged() {
		// Without a stored send time, the default Long.MAX_VALUE means no reply can qualify.
		long sendTime = app.getSharedPreferences("mes_id", 0).getLong("sendTime", Long.MAX_VALUE);
		Cursor cursor = app.getContentResolver().query(INBOX, new String[] { "address", "body", "date" }, null, null,
				"date desc");
		if (cursor == null) {
			return;
		}
		// matches needs the whole address to equal one of the three numbers. The query is sorted
		// newest first, so only the latest message is checked.
		if (cursor.moveToFirst() && cursor.getString(0).matches("10086|10010|10001")) {
			long date = cursor.getLong(2);
			// lastReplyDate keeps the same reply from being broadcast again when the inbox changes
			// for another reason.
			if (date >= sendTime && date > lastReplyDate) {
				lastReplyDate = date;
				app.setCxllReplyPending();
				app.sendBroadcast(new Intent("CXLL_GET_SMS_ACTION").putExtra("sms", cursor.getString(1))
						.setPackage(app.getPackageName()));
			}
		}
		cursor.close();
	}
}
