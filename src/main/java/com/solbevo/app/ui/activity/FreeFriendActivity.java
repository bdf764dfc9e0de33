/*
 * Lists saved friends by name and, only when started with isChat true, opens a ChatActivity for
 * the tapped friend. The list is reloaded from ContactStore in every onResume, so friends added on
 * the search screen appear on return. Adapter row positions match indexes in friends, which the
 * click handler relies on.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solbevo.app.R;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.storage.ContactStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表；聊天模式（"isChat"）下点好友打开与他的聊天。"搜好友"打开搜索
 */
public class FreeFriendActivity extends Activity {

	/**
	 * Replaced as a whole on each resume; row i of the adapter is friends.get(i).
	 */
	private List<Contact> friends = new ArrayList<Contact>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freefriend_layout);
		// Read once and captured by the listener; a missing extra means false.
		final boolean isChat = getIntent().getBooleanExtra("isChat", false);
		listView = (ListView) findViewById(R.id.friend_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isChat) {
					Contact friend = friends.get(position);
					Intent intent = new Intent(FreeFriendActivity.this, ChatActivity.class);
					intent.putExtra("ChatId", friend.account);
					intent.putExtra("name", friend.name);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.friend_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(FreeFriendActivity.this, SearchFriendsActivity.class, null);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen comes back.
		friends = new ContactStore(this).loadFriends();
		List<String> names = new ArrayList<String>();
		for (Contact friend : friends) {
			names.add(friend.name);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
