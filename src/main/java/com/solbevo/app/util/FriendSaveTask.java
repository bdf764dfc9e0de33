/*
 * Replaces the stored friend records: it empties the "friend_tables" table, writes the given
 * contacts, then tells ContactManager to load again. A null or empty list leaves the table
 * untouched.
 */
package com.solbevo.app.util;

import android.content.Context;

import com.solbevo.app.image.ContactManager;

import alvoVan.max.storage.ContactStore;

import java.util.List;

public final class FriendSaveTask implements Runnable {

    private Context context;
    private List<Contact> friends;

    public FriendSaveTask(Context context, List<Contact> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public final void run() {
        if (friends != null && friends.size() > 0) {
            ContactStore store = new ContactStore(context);
            // Clearing before adding makes the table hold exactly this list afterwards.
            store.clearTable("friend_tables");
            store.addFriends(friends);
            ContactManager.getInstance(context).load();
        }
    }

}
