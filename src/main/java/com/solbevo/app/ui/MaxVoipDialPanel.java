/*
 * Activity for the dial tab. onCreate loads the call mode from the default preferences into
 * MaxApplication.callMode. It wires the keypad and action buttons to onClick and loads all
 * contacts for T9 search. It fills the call record list and the contact list, and registers a
 * local receiver for contact, record and back-key broadcasts, which onDestroy removes. Text typed
 * into the input feeds SearchTextWatcher. Once the input is non-empty, the search callback swaps
 * the default view for the results list. The input field, the clear button and the keypad view are
 * static so that the static helpers can reach them.
 */
package com.solbevo.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.AddressBookApp;
import com.solbevo.app.ui.activity.BlackListManagerApp;
import com.solbevo.app.ui.activity.ContactsBackUpApp;
import com.solbevo.app.ui.activity.CountDownActivity;
import com.solbevo.app.ui.adapter.CallRecordAdapter;
import com.solbevo.app.ui.adapter.DialContactAdapter;
import com.solbevo.app.ui.adapter.SearchAdapter;
import com.solbevo.app.util.CallUtil;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.CountDownManager;
import com.solbevo.app.util.SearchItem;
import com.solbevo.app.util.T9Searcher;

import alvoVan.max.project.im.MaxApplication;

import java.util.List;

/**
 * “拨号”页签：拨号盘、T9搜索联系人、通话记录和联系人列表、拨打方式
 */
public class MaxVoipDialPanel extends Activity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * These static fields hold the views of whichever panel ran onCreate most recently.
	 */
	static EditText dialInput;
	static View clearButton;
	static View dialPanelView;

	/**
	 * KEY_IDS and KEYS run in parallel: the key at index i types KEYS.charAt(i). For example,
	 * index 10 is dial_key_star and types '*'.
	 */
	private static final int[] KEY_IDS = { R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2,
			R.id.dial_key_3, R.id.dial_key_4, R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7,
			R.id.dial_key_8, R.id.dial_key_9, R.id.dial_key_star, R.id.dial_key_pound };
	private static final String KEYS = "0123456789*#";
	/**
	 * Indexed by callMode minus 273, so 273 maps to 直拨, 274 to 回拨 and 275 to 智能.
	 */
	private static final String[] MODE_NAMES = { "直拨", "回拨", "智能" };
	/**
	 * Request code that onActivityResult matches to recognise the address book pick.
	 */
	private static final int REQUEST_CONTACT = 1;

	Context context;
	SharedPreferences preferences;
	/**
	 * The mode picked in the dialog. It is copied from MaxApplication.callMode in onCreate and
	 * again each time the dialog opens.
	 */
	int callMode;
	Dialog callModeDialog;
	SearchAdapter searchAdapter;
	SearchAdapter.Callback searchCallback;
	List<SearchItem> contactList;
	ListView searchListView;
	View defaultView;
	BaseAdapter contactAdapter;
	T9Searcher contactManager;
	CallRecordAdapter recordManager;
	private ListView recordListView;
	private ListView contactListView;
	private TextView modeButton;
	private TextView freeBanner;
	private VoipDialReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callpanel_layout);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The current app-wide value is the default when no call_mode has been saved.
		MaxApplication.callMode = preferences.getInt("call_mode", MaxApplication.callMode);
		callMode = MaxApplication.callMode;

		dialInput = (EditText) findViewById(R.id.dial_input);
		clearButton = findViewById(R.id.dial_clear);
		dialPanelView = findViewById(R.id.dial_pad);
		searchListView = (ListView) findViewById(R.id.dial_search_list);
		defaultView = findViewById(R.id.dial_default_view);
		recordListView = (ListView) findViewById(R.id.dial_record_list);
		contactListView = (ListView) findViewById(R.id.dial_contact_list);
		modeButton = (TextView) findViewById(R.id.dial_mode_btn);
		freeBanner = (TextView) findViewById(R.id.dial_free_banner);

		// Every keypad key shares this activity as its click listener; onClick tells the keys
		// apart by view id.
		for (int id : KEY_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		int[] clickIds = { R.id.dial_clear, R.id.dial_call, R.id.dial_show_pad, R.id.dial_mode_btn,
				R.id.dial_free_banner, R.id.dial_tab_records, R.id.dial_tab_contacts,
				R.id.dial_address_book, R.id.dial_backup, R.id.dial_black_list };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		// A long press on clear empties the input, while a short press deletes one character.
		clearButton.setOnLongClickListener(this);

		contactManager = new T9Searcher(this);
		contactManager.loadAll();
		// The list is read right after loadAll on the same searcher.
		contactList = contactManager.getContacts();
		searchCallback = new SearchAdapter.Callback() {
			public void onSearchDone(int count) {
				// An empty input keeps the default view in place, even if a search finishes after
				// the input was cleared.
				if (dialInput.length() > 0) {
					defaultView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
				}
			}
		};
		// Two watchers are attached. This one drives the T9 search, and the next one shows the
		// clear button only while the input is non-empty.
		dialInput.addTextChangedListener(new SearchTextWatcher(this));
		dialInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}

			public void afterTextChanged(Editable s) {
			}
		});

		recordManager = new CallRecordAdapter(this);
		recordListView.setAdapter(recordManager);
		// The adapter also handles item clicks on its own list, and the contact adapter below does
		// the same.
		recordListView.setOnItemClickListener(recordManager);
		recordManager.reload();
		DialContactAdapter contacts = new DialContactAdapter(this);
		contactAdapter = contacts;
		contactListView.setAdapter(contacts);
		contactListView.setOnItemClickListener(contacts);

		receiver = new VoipDialReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("contact_loaded_action");
		filter.addAction("add_handbb_record_action");
		filter.addAction("update_record_action");
		filter.addAction("keyBackEvent_action");
		filter.addAction("keyBackEvent_cleanText");
		// Registered on the local broadcast manager, so only broadcasts sent inside this app reach
		// the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

		// Shows the loaded mode and the free-call banner before the first frame is drawn.
		applyCallMode();
		refreshRemainingTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 外部拨号请求的号码
		MaxApplication app = MaxApplication.getInstance();
		// A pending number from MaxApplication fills the input, and setCallNumber(null) is called
		// afterwards.
		if (app.intentNumber != null) {
			setInputText(app.intentNumber);
			app.setCallNumber(null);
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Marks the searcher as cancelled while the activity is being torn down.
		contactManager.cancelled = true;
		super.onDestroy();
	}

	public void onClick(View v) {
		int id = v.getId();
		// Keypad ids are checked first. A match appends the character at the same index and
		// returns, so none of the other branches run.
		for (int i = 0; i < KEY_IDS.length; i++) {
			if (KEY_IDS[i] == id) {
				dialInput.getText().append(KEYS.charAt(i));
				return;
			}
		}
		if (id == R.id.dial_clear) {
			Editable text = dialInput.getText();
			// Deletes one trailing character; an empty input is left unchanged.
			if (text.length() > 0) {
				text.delete(text.length() - 1, text.length());
			}
		} else if (id == R.id.dial_call) {
			String number = dialInput.getText().toString();
			// An empty input places no call.
			if (number.length() > 0) {
				CallUtil.dial(this, number);
			}
		} else if (id == R.id.dial_show_pad) {
			dialPanelView.setVisibility(View.VISIBLE);
		} else if (id == R.id.dial_mode_btn) {
			showCallModeDialog();
		} else if (id == R.id.dial_free_banner) {
			startActivity(new Intent(this, CountDownActivity.class));
		} else if (id == R.id.dial_tab_records || id == R.id.dial_tab_contacts) {
			// The two tab buttons switch between the lists so that exactly one of them is visible.
			boolean records = id == R.id.dial_tab_records;
			recordListView.setVisibility(records ? View.VISIBLE : View.GONE);
			contactListView.setVisibility(records ? View.GONE : View.VISIBLE);
		} else if (id == R.id.dial_address_book) {
			// The picked contact comes back through onActivityResult with REQUEST_CONTACT.
			startActivityForResult(new Intent(this, AddressBookApp.class), REQUEST_CONTACT);
		} else if (id == R.id.dial_backup) {
			startActivity(new Intent(this, ContactsBackUpApp.class));
		} else if (id == R.id.dial_black_list) {
			startActivity(new Intent(this, BlackListManagerApp.class));
		}
	}

	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so no click fires afterwards and no extra
		// character is deleted.
		setInputText("");
		return true;
	}

	/** 从通讯录选的联系人：号码填进拨号框 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires an OK result with data; only the first number of the picked contact is used.
		if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null) {
			Contact contact = (Contact) data.getSerializableExtra("CONTACT");
			if (contact != null && !contact.phones.isEmpty()) {
				setInputText(contact.phones.get(0));
			}
		}
	}

	void setInputText(String text) {
		dialInput.setText(text);
		// Moves the caret to the end so that keypad presses keep appending after the text.
		dialInput.setSelection(text.length());
	}

	/** 返回键：拨号框已空时收起删除键和拨号盘 */
	static void handleBackKey(MaxVoipDialPanel panel) {
		panel.setInputText("");
		// Uses the static views, which belong to the most recently created panel.
		clearButton.setVisibility(View.GONE);
		dialPanelView.setVisibility(View.GONE);
	}

	private void showCallModeDialog() {
		// A new dialog is built every time it is opened, and its option buttons share one
		// CallModeClickListener.
		callModeDialog = new Dialog(this, R.style.CustomDialog);
		callModeDialog.setContentView(R.layout.call_mode_layout);
		View.OnClickListener select = new CallModeClickListener(this);
		callModeDialog.findViewById(R.id.call_mode_g).setOnClickListener(select);
		callModeDialog.findViewById(R.id.call_mode_g_a).setOnClickListener(select);
		callModeDialog.findViewById(R.id.call_mode_g_b).setOnClickListener(select);
		callModeDialog.findViewById(R.id.call_mode_save).setOnClickListener(new CallModeSaveListener(this));
		// The pending choice restarts from the app-wide mode on each open, so a pick that was
		// never saved does not carry over.
		callMode = MaxApplication.callMode;
		updateCallModeSelection(this);
		callModeDialog.show();
	}

	/** 对话框里勾上当前选的方式 */
	static void updateCallModeSelection(MaxVoipDialPanel panel) {
		int[] ids = { R.id.call_mode_g, R.id.call_mode_g_a, R.id.call_mode_g_b };
		for (int i = 0; i < ids.length; i++) {
			// Option i is selected when callMode equals 273 + i; for example, 274 selects
			// call_mode_g_a. callModeDialog must already be set.
			panel.callModeDialog.findViewById(ids[i]).setSelected(panel.callMode == 273 + i);
		}
	}

	/** 页面上显示当前的拨打方式 */
	void applyCallMode() {
		// Out-of-range modes fall back to index 0. For example, 275 gives index 2 (智能), and 272
		// gives -1, which shows 直拨.
		int index = MaxApplication.callMode - 273;
		modeButton.setText(MODE_NAMES[index >= 0 && index < MODE_NAMES.length ? index : 0]);
	}

	/** 限时免费拨打的提示条 */
	void refreshRemainingTime() {
		long left = CountDownManager.getRemainingMillis();
		// The banner shows only while remaining time is positive, but its text is updated in both
		// cases.
		freeBanner.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
		freeBanner.setText("限时免费拨打，剩余" + CountDownManager.getInstance().getTime().mainText);
	}

	/**
	 * Rereads the call records and the free-call banner.
	 */
	void onLoginSuccess() {
		recordManager.reload();
		refreshRemainingTime();
	}
}
