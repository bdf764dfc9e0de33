// Stand-in for the Umeng push SDK's com.umeng.message.UmengMessageHandler: the app's hook for an
// arriving push; custom messages go to dealWithCustomMessage, the others are shown as notifications.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
			dealWithCustomMessage(context, msg);
		} else {
			Notification notification = getNotification(context, msg);
			if (notification != null) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify(msg.hashCode(), notification);
			}
		}
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}
}
