/*
 * Converts between chat ids and phone numbers, and posts or clears new-message notifications.
 * toPhoneNumber cuts a jid at its first '@', and toJid appends AccountStore.domainSuffix.
 * showNotification uses number.hashCode() both as the PendingIntent request code and as the
 * notification id. To clear a chat's notice, a caller passes that same hash to cancelNotification.
 */
package com.solbevo.app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.solbevo.app.R;

import alvoVan.max.db.account.AccountStore;

/**
 * IM消息的号码换算与通知栏提醒
 */
public final class MessageUtil {

	/** jid(号码+域名后缀)转为号码 */
	public static String toPhoneNumber(String jid) {
		if (jid == null) {
			return null;
		}
		// With no '@' the input comes back unchanged, so a bare number passes through; "123@x"
		// gives "123".
		int at = jid.indexOf('@');
		return at < 0 ? jid : jid.substring(0, at);
	}

	/** 号码转为jid */
	public static String toJid(String number) {
		return number + AccountStore.domainSuffix;
	}

	/**
	 * 新消息通知，点击打开与该号码的聊天界面，通知id为号码的hashCode
	 */
	public static void showNotification(Context context, String number, String body, String name) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.solbevo.app.ui.activity.ChatActivity");
		intent.putExtra("ChatId", number);
		intent.putExtra("CHAT_FROM_NOTIFY", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The number's hash as request code gives one PendingIntent per chat, and
		// FLAG_UPDATE_CURRENT overwrites its extras instead of keeping older ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, number.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// A null or empty name falls back to the number as the title.
		String title = (name == null || name.length() == 0) ? number : name;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(body)
				.setTicker(title + ":" + body).setContentIntent(pendingIntent).setAutoCancel(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				number.hashCode(), builder.getNotification());
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/** 去掉号码中拨号用不到的字符 */
	public static String cleanNumber(String number) {
		// Keeps digits and + * #, so "+86 138-0000" becomes "+861380000"; null gives "".
		return number == null ? "" : number.replaceAll("[^0-9+*#]", "");
	}
}
