/*
 * Holds the searchable contact numbers and matches keypad digits against them. Items are loaded on
 * a background thread by loadAll through ContactLoader, or added by addContact and refreshContact,
 * which re-sort them by name initial. search matches the input as a substring of the number and
 * against the keypad digits of the name's pinyin, returning name matches first and then number
 * matches, each only once. When the new input extends the previous one and loading has finished,
 * only the previous results held in searchList are searched. reload clears all of this state and
 * starts loading again.
 */
package com.solbevo.app.util;

import android.content.Context;

import com.solbevo.app.image.ContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class T9Searcher {
    /**
     * LinkedHashSet keeps insertion order and drops an item that matched by both name and number.
     */
    private Set<SearchItem> results = new LinkedHashSet<SearchItem>();
    private Set<SearchItem> numberMatches = new LinkedHashSet<SearchItem>();
    private Set<SearchItem> pinyinMatches = new LinkedHashSet<SearchItem>();
    /**
     * Input of the last non-empty search. It drives the narrowing check, and SearchAdapter uses
     * its length for highlighting.
     */
    String lastQuery;
    boolean dataLoaded;
    List<SearchItem> allContacts;
    /**
     * Checked by ContactLoader between contacts to stop loading early.
     */
    public boolean cancelled;
    /**
     * Candidates for the next search: the full list after loading, then the results of the last
     * search.
     */
    List<SearchItem> searchList;
    Context appContext;

    /**
     * Letters for keys 2 to 9 in order, upper and lower case.
     */
    static final String[] keyLetters = { "ABCabc", "DEFdef", "GHIghi", "JKLjkl",
            "MNOmno", "PQRSpqrs", "TUVtuv", "WXYZwxyz" };

    public T9Searcher(Context context) {
        appContext = context;
        allContacts = new ArrayList<SearchItem>();
        searchList = new ArrayList<SearchItem>();
    }

    private List<SearchItem> sortByInitial(List<SearchItem> contacts) {
        if (contacts != null) {
            Collections.sort(contacts, new InitialComparator(this));
        }
        return contacts;
    }

    /**
     * Builds a standalone item that is not added to any list, so contactId stays -1. The name is
     * trimmed and turned into pinyin and digits. The number has spaces removed and is cleaned and
     * formatted. Null or empty arguments leave that part unset, except that name becomes "".
     */
    public final SearchItem buildItem(String strTel, String strName) {
        SearchItem s = new SearchItem(this);
        s.name = ""; //$NON-NLS-1$
        if (strName != null && !"".equals(strName)) {
            s.name = strName.trim();
            s.nameKeys = T9Util.toPinyinInitials(s.name);
            if (s.nameKeys != null && s.nameKeys.length > 0) {
                s.keyDigits = T9Util.toT9Digits(s.nameKeys);
            }
        }
        if (strTel != null && !"".equals(strTel)) {
            strTel = strTel.replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
            strTel = MessageUtil.cleanNumber(strTel);
            strTel = PhoneFormatter.format(strTel);
            s.number = strTel;
        }
        return s;
    }

    public final SearchResult search(String strPattern) {
        this.results.clear();
        this.numberMatches.clear();
        this.pinyinMatches.clear();
        // Returns before lastQuery and searchList change, so the next query is compared with the
        // last non-empty one.
        if (strPattern.length() == 0) {
            // 空输入返回空结果
            return new SearchResult(new ArrayList<SearchItem>(this.results));
        }
        // 输入在上次基础上变长且数据已加载时，只在上次结果中继续搜索
        boolean reuse = ((this.lastQuery == null) ?
                false : (strPattern.length() > this.lastQuery.length() && strPattern.startsWith(this.lastQuery)
                        && this.dataLoaded));
        // After "23", the query "234" with data loaded scans searchList only. "24" or "2" scan the
        // full list, because the earlier narrowing may have dropped items they match.
        List<SearchItem> source = reuse ? this.searchList : this.allContacts;
        for (SearchItem c : source) {
            // Match fields are reset on every scanned item, so values from an earlier search do
            // not carry into this one.
            c.keyword = strPattern;
            c.numberMatchStart = -1;
            c.initialsMatchLength = -1;
            c.fullPinyinMatchLength = -1;

            // Search for substring match in the number
            int idx = c.number.indexOf(strPattern);
            c.keyword = strPattern;
            if (idx != -1) {
                c.numberMatchStart = idx;
                this.numberMatches.add(c);
            }
            // Search for digit sequence match against the name
            try {
                boolean pinyinmatch = false;
                // Initials match: input digit k is compared with the first digit of the name's
                // k-th entry, which is only possible when the input is no longer than the entry
                // count. Empty entries are skipped and keep the previous outcome, and a mismatch
                // ends the loop early by moving k to the end. For "Zhang San", keyDigits
                // ["94264","726"] and input "97" match, giving initialsMatchLength 2.
                if (c.keyDigits != null && strPattern.length() <= c.keyDigits.length) {
                    for (int k = 0; k < strPattern.length(); k++) {
                        if (!"".equals(c.keyDigits[k])) {
                            if (c.keyDigits[k].subSequence(0, 1).equals(strPattern.subSequence(k, k + 1))) {
                                pinyinmatch = true;
                            } else {
                                pinyinmatch = false;
                                k = strPattern.length();
                            }
                        }
                    }
                    if (pinyinmatch) {
                        c.initialsMatchLength = strPattern.length();
                        this.pinyinMatches.add(c);
                    }
                }
                // Without an initials match, the digits of all entries are joined and searched as
                // a substring. "Zhang San" gives "94264726", so input "426" matches with
                // fullPinyinMatchLength 3.
                if (pinyinmatch == false) {
                    if (c.keyDigits != null) {
                        String s = "";
                        for (String ss : c.keyDigits) {
                            s += ss;
                        }
                        if (strPattern.length() <= s.length() && s.contains(strPattern)) {
                            c.fullPinyinMatchLength = strPattern.length();
                            this.pinyinMatches.add(c);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Name matches come first; number matches follow, minus any item already added.
        this.results.addAll(this.pinyinMatches);

        // Add this after the pinyin results
        this.results.addAll(this.numberMatches);

        // searchList now holds only this result, so the next longer query narrows within it.
        this.searchList.clear();
        this.searchList.addAll(results);
        this.lastQuery = strPattern;

        return new SearchResult(new ArrayList<SearchItem>(this.results));
    }

    /**
     * Each call starts a new thread, and ContactLoader does nothing when allContacts already has
     * entries.
     */
    public final void loadAll() {
        (new Thread(new ContactLoader(this))).start();
    }

    /**
     * Removes every item with this id, stepping i back after each removal so the item that shifted
     * into place is checked. It then rebuilds items from ContactManager's current record, one per
     * number, and re-sorts. If the contact no longer exists, only the removal happens. searchList
     * is left as it was.
     */
    public final void refreshContact(int contactId) {
        for (int i = 0; i < allContacts.size(); i++) {
            SearchItem c = allContacts.get(i);
            if (c.contactId == contactId) {
                allContacts.remove(i);
                i--;
            }
        }
        ContactManager.getInstance(appContext);
        Contact contact = ContactManager.getContact(contactId);
        if (contact != null) {
            String[] nameKeys = T9Util.toPinyinInitials(contact.name);
            String[] keyDigits = null;
            if (nameKeys != null && nameKeys.length > 0) {
                keyDigits = T9Util.toT9Digits(nameKeys);
            }
            for (String s : contact.phones) {
                SearchItem c = new SearchItem(this);
                c.contactId = contact.id;
                c.number = s;
                c.name = contact.name;
                c.nameKeys = nameKeys;
                c.keyDigits = keyDigits;
                allContacts.add(c);
            }
        }
        this.sortByInitial(allContacts);
    }

    /**
     * The whole list is re-sorted after each addition.
     */
    public final void addContact(SearchItem c) {
        allContacts.add(c);
        this.sortByInitial(allContacts);
    }

    /** 搜索用的号码条目(每个联系人的每个号码一条) */
    public final List<SearchItem> getContacts() {
        return allContacts;
    }

    /** 通讯录变了：重新读入 */
    public final void reload() {
        allContacts.clear();
        searchList.clear();
        lastQuery = null;
        dataLoaded = false;
        loadAll();
    }

    /** 按号码和姓名找联系人id，找不到时为-1 */
    public final int findContactId(String phone, String name) {
        String number = PhoneFormatter.format(phone);
        for (SearchItem c : allContacts) {
            if (number.equals(c.number) && name.equals(c.name)) {
                return c.contactId;
            }
        }
        return -1;
    }

}
