/*
 * VoIP call screen that polls VoipProxy.getStatus once a second, shows the state and reveals the
 * answer button only for an incoming call. Polling starts when the proxy posts 4353, and stops
 * when the status is 0 or in onDestroy. A 0 message after answer() just refreshes the view; any
 * other 0 message closes the screen.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.voip.VoipProxy;

/**
 * 网络电话通话界面：显示号码和通话状态，接听来电，挂断
 */
public class HBInCallActivity extends Activity implements View.OnClickListener {

	TextView numberView;
	TextView stateView;
	View answerView;
	private VoipProxy proxy;
	/**
	 * Set by the answer tap so the next 0 message is treated as answered, not as hung up.
	 */
	private boolean answering;
	/** VoipProxy发来：4353 服务已连上，0 接听或挂断完成 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4353) {
				refreshState();
			} else if (msg.what == 0 && answering) {
				answering = false;
				refreshState();
			} else if (msg.what == 0) {
				stateView.setText("通话已结束");
				finish();
			}
		}
	};
	private final Runnable refreshTask = new Runnable() {
		public void run() {
			refreshState();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call_main);
		numberView = (TextView) findViewById(R.id.incall_number);
		stateView = (TextView) findViewById(R.id.incall_state);
		String phone = getIntent().getStringExtra("PHONE");
		numberView.setText(phone == null ? "" : phone);
		stateView.setText("正在呼叫...");
		findViewById(R.id.incall_hangup).setOnClickListener(this);
		answerView = findViewById(R.id.incall_answer);
		answerView.setOnClickListener(this);
		proxy = new VoipProxy(handler);
	}

	/** 每秒查一次服务的通话状态：0 空闲，1 呼出中，2 来电，3 通话中 */
	void refreshState() {
		// Removing any pending task first keeps a single polling chain when handler messages also
		// call this.
		handler.removeCallbacks(refreshTask);
		int status = VoipProxy.getStatus();
		// For example, status 2 shows the incoming-call label and makes the answer button visible.
		stateView.setText(new String[] { "通话已结束", "正在呼叫...", "来电", "通话中" }[status]);
		answerView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
		if (status != 0) {
			handler.postDelayed(refreshTask, 1000);
		}
	}

	public void onClick(View v) {
		if (v == answerView) {
			answering = true;
			proxy.answer();
			return;
		}
		stateView.setText("正在挂断...");
		// The screen closes only when the proxy later posts 0, not here.
		proxy.hangUp();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}
}
