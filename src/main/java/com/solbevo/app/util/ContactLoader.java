/*
 * Fills a T9Searcher's contact list on a background thread. It makes one SearchItem for each phone
 * number of each contact that ContactManager supplies, then copies the list into the searcher's
 * searchList and sets dataLoaded. It does nothing if allContacts already has entries, and it stops
 * between contacts once the searcher's cancelled flag is set.
 */
package com.solbevo.app.util;

import com.solbevo.app.image.ContactManager;

final class ContactLoader implements Runnable {

    final T9Searcher searcher;

    ContactLoader(T9Searcher s) {
        this.searcher = s;
    }

    @Override
    public final void run() {
        // Skipping a populated list means repeated loadAll calls do not add duplicate items.
        if (this.searcher.allContacts.size() == 0) {
            ContactManager contactManager = ContactManager.getInstance(searcher.appContext);

            for (Contact c : contactManager.getContacts()) {
                if (this.searcher.cancelled) {
                    break;
                }
                // A contact with several numbers yields several items that share its id, its name
                // and the same pinyin and digit arrays.
                for (String s : c.phones) {
                    SearchItem sc = new SearchItem(searcher);
                    sc.contactId = c.id;
                    sc.number = s;
                    sc.name = c.name;
                    sc.nameKeys = c.pinyinInitials;
                    sc.keyDigits = c.t9Digits;
                    this.searcher.allContacts.add(sc);
                }
            }
            // The flag is set even after a cancelled run, so search may later narrow within a
            // partial list.
            this.searcher.dataLoaded = true;
            if (this.searcher.allContacts != null) {
                this.searcher.searchList.addAll(this.searcher.allContacts);
                LogUtil.debug("data-----size=" + this.searcher.allContacts.size()); //$NON-NLS-1$
            }
            LogUtil.debug("T9Search---联系人完成"); //$NON-NLS-1$
        }
    }

}
