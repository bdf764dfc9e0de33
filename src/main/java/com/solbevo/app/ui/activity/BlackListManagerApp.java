/*
 * Loads the blacklist on open by running BlackListRequest with an empty account, then lets the
 * user tick accounts. Ticks are kept in accountMap and drawn by the adapter's check view. The
 * footer buttons go to BlackListClickListener. Each 5040 reply lands in the handler, which closes
 * the progress dialog; on success it also replaces the list and clears the ticks.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.BlackListRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单管理：勾选账号，移出黑名单(5040)。名单打开时向服务器取(不带账号的5040)。
 */
public class BlackListManagerApp extends Activity implements AdapterView.OnItemClickListener {

	Context context;
	/** 勾选的账号：账号到账号 */
	final Map<String, String> accountMap = new LinkedHashMap<String, String>();
	CustomDialog progressDialog;
	final List<String> accounts = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Messages other than 5040 are ignored and leave the progress dialog as it is.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 5040) {
				return;
			}
			DialogUtil.dismiss(progressDialog);
			BlackListRequest task = (BlackListRequest) msg.obj;
			// 打开时取名单(没有勾选)成功不提示
			if (!task.isSuccess() || !accountMap.isEmpty()) {
				new MessageDialog(context, task.getResultMessage());
			}
			if (task.isSuccess()) {
				accounts.clear();
				// The server list replaces the old one, and the ticks are cleared so no account
				// stays ticked after the list changes.
				accounts.addAll(task.getBlackList());
				accountMap.clear();
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list_manager_layout);
		context = this;
		((TextView) findViewById(R.id.center_text)).setText("黑名单管理");
		adapter = new ArrayAdapter<String>(this, R.layout.black_list_item_layout, R.id.black_list_account, accounts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Rows are recycled, so the check state is set from accountMap on every call.
				v.findViewById(R.id.black_list_check).setSelected(accountMap.containsKey(getItem(position)));
				return v;
			}
		};
		ListView listView = (ListView) findViewById(R.id.black_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		progressDialog = new CustomDialog(this);
		progressDialog.setMessageText("正在处理，请稍后...");
		progressDialog.hideButtonBar();
		// The dialog can't be cancelled, so it stays until the handler dismisses it.
		progressDialog.setCancelable(false);
		View.OnClickListener click = new BlackListClickListener(this);
		findViewById(R.id.footbar_left_btn).setOnClickListener(click);
		findViewById(R.id.footbar_right_btn).setOnClickListener(click);
		new Thread(new BlackListRequest(handler, "")).start();
	}

	/** 勾选或取消一个账号 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String account = accounts.get(position);
		// remove returns null only when the account wasn't ticked, so one call both unticks it and
		// detects when a tick must be added.
		if (accountMap.remove(account) == null) {
			accountMap.put(account, account);
		}
		adapter.notifyDataSetChanged();
	}
}
