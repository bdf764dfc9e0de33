package com.solbevo.app.util;

import alvoVan.max.db.model.CallRecord;

import java.util.Comparator;

// 按时间倒序排序
public final class ContactTimeComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        CallRecord contact1 = (CallRecord)o1;
        CallRecord contact2 = (CallRecord)o2;
        long item1Premoted = contact1.getTime();
        long item2Premoted = contact2.getTime();
        // 时间越新，位置越靠前
        return (item1Premoted - item2Premoted) > 0 ? -1
                : ((item1Premoted - item2Premoted) < 0 ? 1 : 0);
    }

}
