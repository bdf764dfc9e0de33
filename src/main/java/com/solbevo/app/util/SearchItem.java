package com.solbevo.app.util;

public final class SearchItem {
    public int contactId;
    public String name;
    public String[] nameKeys;
    public String[] keyDigits;

    public int nameMatchStart;
    public int digitMatchLength;
    public int initialMatchLength;
    public String number;
    public String keyword;

    public int kind;

	final T9Searcher owner;

    public SearchItem(T9Searcher s) {
    	this.owner = s;
        this.kind = 8;
        this.contactId = -1;
    }
}
