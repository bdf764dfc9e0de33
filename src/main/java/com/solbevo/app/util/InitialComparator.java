/*
 * Orders search items by the first character of their first pinyin entry. Items with no name keys,
 * or an empty first key, sort under "#". String.compareTo compares by char code, so "#" comes
 * before any letter, and uppercase letters come before lowercase ones.
 */
package com.solbevo.app.util;

import java.util.Comparator;

/**
 * 联系人排序
 */
final class InitialComparator implements Comparator {

    final T9Searcher searcher;

    InitialComparator(T9Searcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public final int compare(Object o1, Object o2) {

        String p1 = "#";
        String p2 = "#";

        SearchItem item1 = (SearchItem) o1;
        SearchItem item2 = (SearchItem) o2;
        // toPinyinInitials can return null or a single empty entry, so both cases fall back to
        // "#".
        if (item1.nameKeys != null && item1.nameKeys[0].length() != 0) {
            p1 = item1.nameKeys[0].charAt(0) + "";
        }
        if (item2.nameKeys != null && item2.nameKeys[0].length() != 0) {
            p2 = item2.nameKeys[0].charAt(0) + "";
        }

        int ret = 0;
        if (p1 != null && p2 != null) {
            ret = p1.compareTo(p2);
        }

        return ret;
    }

}
