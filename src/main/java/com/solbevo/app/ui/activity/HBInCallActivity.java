package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.aidl.IPjsvc;
import alvoVan.max.aidl.PjsvcStub;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;

/**
 * 网络电话通话界面：显示号码和通话状态，挂断
 */
public class HBInCallActivity extends Activity implements View.OnClickListener, ServiceConnection {

	TextView numberView;
	TextView stateView;
	private IPjsvc service;
	private VoipProxy proxy;
	/** 挂断的结果(what 0)由VoipProxy发来 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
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
		proxy = new VoipProxy(handler);
		bindService(new Intent(this, VoipService.class), this, BIND_AUTO_CREATE);
	}

	/** 每秒查一次服务的通话状态 */
	void refreshState() {
		handler.removeCallbacks(refreshTask);
		boolean active = false;
		try {
			active = service != null && service.hasActiveCall();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		stateView.setText(active ? "通话中" : "通话已结束");
		if (active) {
			handler.postDelayed(refreshTask, 1000);
		}
	}

	public void onClick(View v) {
		stateView.setText("正在挂断...");
		proxy.hangUp();
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = PjsvcStub.asInterface(binder);
		refreshState();
	}

	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(refreshTask);
		unbindService(this);
		super.onDestroy();
	}
}
