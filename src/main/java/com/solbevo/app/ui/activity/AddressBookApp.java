/*
 * Builds a contact picker from ContactManager's list, sorts it by index letter and then by name,
 * and shows it through ContactListAdapter. In multi-select mode the selection bar is visible.
 * Chosen contacts collect in selectedContacts, keyed by contact id, and the OK button returns them
 * as CONTACTS. Search, scrolling, back and the letter bar each use their own listener classes, and
 * these read this activity's fields.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.image.ContactManager;
import com.solbevo.app.ui.view.HintListener;
import com.solbevo.app.util.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选联系人：单选(点一个即返回CONTACT)或多选(extra MULTI，最多3个，确定后返回CONTACTS)。
 * 按姓名、全拼、简拼或号码搜索，右侧字母条跳到该字母的联系人。
 */
public class AddressBookApp extends Activity implements View.OnClickListener {

	/**
	 * The index bar gets one TextView per character of this string, 27 in all, with '#' first.
	 */
	static final String INDEX_LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	EditText searchInput;
	TextView hintView;
	ListView listView;
	List<Contact> contacts;
	ContactListAdapter adapter;
	/**
	 * indexer and adapter refer to the same ContactListAdapter instance.
	 */
	ContactListAdapter indexer;
	/**
	 * Keyed by contact id, so adding the same contact twice keeps a single entry. refreshSelection
	 * reads this map to build the name line and to enable OK.
	 */
	final Map<Integer, Contact> selectedContacts = new HashMap<Integer, Contact>();
	final Handler handler = new AddressBookHandler(this);
	final Runnable hideHintRunnable = new HideHintRunnable(this);
	boolean multiSelect;
	String searchKeyword;
	Object avatarOptions;
	private TextView selectionView;
	private View okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_main);
		multiSelect = getIntent().getBooleanExtra("MULTI", false);
		((TextView) findViewById(R.id.center_text)).setText("选择联系人");
		findViewById(R.id.left_img_layout).setOnClickListener(new AddressBookBackListener(this));
		searchInput = (EditText) findViewById(R.id.address_search);
		hintView = (TextView) findViewById(R.id.address_hint);
		listView = (ListView) findViewById(R.id.address_list);
		selectionView = (TextView) findViewById(R.id.address_selection);
		okButton = findViewById(R.id.address_ok);
		okButton.setOnClickListener(this);
		findViewById(R.id.address_selection_bar).setVisibility(multiSelect ? View.VISIBLE : View.GONE);

		contacts = new ArrayList<Contact>();
		// A null result is treated as no contacts, and the list stays empty.
		List<Contact> all = ContactManager.getInstance(this).getContacts();
		if (all != null) {
			contacts.addAll(all);
		}
		// 按索引字母排，同字母按姓名
		Collections.sort(contacts, new Comparator<Contact>() {
			public int compare(Contact a, Contact b) {
				// String.valueOf lets a null firstLetter or name compare as the text "null".
				// Letters compare case-insensitively, so 'a' and 'A' fall into one group.
				int c = String.valueOf(a.firstLetter).compareToIgnoreCase(String.valueOf(b.firstLetter));
				return c != 0 ? c : String.valueOf(a.name).compareTo(String.valueOf(b.name));
			}
		});
		adapter = new ContactListAdapter(this);
		indexer = adapter;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AddressBookScrollListener(this));
		searchInput.setOnFocusChangeListener(new AddressBookFocusListener(this));
		searchInput.addTextChangedListener(new AddressBookSearchWatcher(this));

		// 右侧字母索引条
		final HintListener hintListener = new AddressBookHintListener(this);
		LinearLayout indexBar = (LinearLayout) findViewById(R.id.address_index);
		for (int i = 0; i < INDEX_LETTERS.length(); i++) {
			final TextView letter = new TextView(this);
			letter.setText(String.valueOf(INDEX_LETTERS.charAt(i)));
			letter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hintListener.showTip(letter.getText().toString());
				}
			});
			// A height of 0 with weight 1 spreads the letters evenly down the bar.
			indexBar.addView(letter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
		}
		// Called once at start, so the empty selection shows no names and OK starts disabled.
		refreshSelection();
	}

	/** 多选：确定，返回选中的联系人 */
	public void onClick(View v) {
		Intent intent = getIntent();
		// Returns the launch intent with CONTACTS added. The list order follows HashMap iteration,
		// not the order in which contacts were picked.
		intent.putExtra("CONTACTS", new ArrayList<Contact>(selectedContacts.values()));
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 显示已选的联系人 */
	void refreshSelection() {
		StringBuilder names = new StringBuilder();
		for (Contact c : selectedContacts.values()) {
			// The separator goes only between names, so two contacts give "A、B".
			if (names.length() > 0) {
				names.append("、");
			}
			names.append(c.name);
		}
		selectionView.setText(names.toString());
		okButton.setEnabled(!selectedContacts.isEmpty());
	}

	/** 多选时加入一个联系人；有几个号码时先选号码 */
	static void addSelectedContact(final AddressBookApp app, final Contact contact) {
		// A contact with zero or one phone is added directly. With more phones, the chosen index
		// goes to the handler as message 100, with arg1 = which and the contact as obj.
		if (contact.phones.size() <= 1) {
			app.selectedContacts.put(contact.id, contact);
			app.refreshSelection();
			app.adapter.notifyDataSetChanged();
			return;
		}
		new AlertDialog.Builder(app).setTitle(contact.name)
				.setItems(contact.phones.toArray(new String[0]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						app.handler.obtainMessage(100, which, 0, contact).sendToTarget();
					}
				}).show();
	}
}
