// Stand-in for the Umeng push SDK's com.umeng.message.UTrack: records what the user did with a
// push (the SDK reports it to its server; here it is only kept in memory).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
	private static UTrack instance;
	public final List<String> events = new ArrayList<String>();

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		events.add("click:" + msg.custom);
	}

	public void trackMsgDismissed(UMessage msg) {
		events.add("dismiss:" + msg.custom);
	}
}
