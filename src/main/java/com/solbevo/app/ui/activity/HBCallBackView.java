/*
 * Sends a callback request for the given number on a background CallBackRequest and shows
 * progress; replies arrive through CallBackViewHandler. A timeout task is posted for 60 s and
 * removed in onDestroy. After onCallbackAccepted, a phone-state listener passes each ringing state
 * to CallBackViewCallback, and onDestroy unregisters it only if it was registered.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CallbackStateListener;
import com.solbevo.app.ui.view.CustomDialog;

import alvoVan.max.net.CallBackRequest;

/**
 * 回拨：向服务器发回拨请求(4544)，服务器再打到本机。成功时记一条通话记录，余额不足时提示充值。
 */
public class HBCallBackView extends Activity {

	/** 等回拨来电的时间，到时关闭 */
	static final long TIMEOUT = 60000L;

	Context context;
	TextView statusText;
	boolean ringOn;
	boolean soundOn;
	/**
	 * Set true by finish() just before the activity closes.
	 */
	boolean finished;
	boolean recordOutgoing;
	String phoneNumber;
	String recordTag;
	CustomDialog progressDialog;
	final Handler handler = new CallBackViewHandler(this);
	final Runnable timeoutTask = new CallBackViewFinishTask(this);
	private final CallbackStateListener callbackListener = new CallBackViewCallback(this);
	/** 回拨的来电响铃时告诉callbackListener */
	private final PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only ringing is forwarded; idle and off-hook are ignored, and each new ring forwards
			// again.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				callbackListener.onCallbackInProgress();
			}
		}
	};
	/**
	 * True once onCallbackAccepted has registered phoneListener, so onDestroy unregisters it only
	 * then.
	 */
	private boolean listening;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callback_connect_layout);
		context = this;
		phoneNumber = getIntent().getStringExtra("PHONE");
		recordTag = getIntent().getStringExtra("NAME");
		// A non-empty NAME is shown as the title and turns on recordOutgoing; otherwise the number
		// appears in both fields.
		recordOutgoing = recordTag != null && recordTag.length() > 0;
		((TextView) findViewById(R.id.callback_name)).setText(recordOutgoing ? recordTag : phoneNumber);
		((TextView) findViewById(R.id.callback_number)).setText(phoneNumber);
		statusText = (TextView) findViewById(R.id.callback_status);
		statusText.setText("正在发起回拨...");
		findViewById(R.id.callback_close).setOnClickListener(new CallBackViewClickListener(this));
		soundOn = (Boolean) HBCommonApp.loadSetting(this, "play_sound_switch", true);
		// Silent and vibrate modes both give false.
		ringOn = ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;

		new Thread(new CallBackRequest(handler, phoneNumber)).start();
		// Posted on the same handler so onDestroy can cancel it with removeCallbacks.
		handler.postDelayed(timeoutTask, TIMEOUT);
	}

	/** 服务器已受理：等来电 */
	void onCallbackAccepted() {
		statusText.setText("回拨请求已受理，请留意来电");
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		listening = true;
	}

	/** 回拨来电的提示音 */
	void playPromptSound() {
		Ringtone tone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_NOTIFICATION_URI);
		// getRingtone can return null, so the sound is skipped when no ringtone resolves.
		if (tone != null) {
			tone.play();
		}
	}

	/** 余额不足 */
	void showRecharge() {
		statusText.setText("余额不足，请充值后再拨");
	}

	@Override
	public void finish() {
		finished = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeoutTask);
		if (listening) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
}
