/*
 * Holds one phone number of a contact together with the match state that T9Searcher.search writes
 * for the current query. Defaults are contactId -1, which buildItem items keep, and kind 8.
 */
package com.solbevo.app.util;

public final class SearchItem {
    public int contactId;
    public String name;
    public String[] nameKeys;
    public String[] keyDigits;

    /**
     * Index of the query within number, or -1 when the last search did not match the number.
     */
    public int numberMatchStart;
    public int initialsMatchLength;
    public int fullPinyinMatchLength;
    public String number;
    public String keyword;

    public int kind;

	/**
	 * Back reference to the searcher that created this item.
	 */
	final T9Searcher owner;

    public SearchItem(T9Searcher s) {
    	this.owner = s;
        this.kind = 8;
        this.contactId = -1;
    }
}
