/*
 * Orders call records newest first by their getTime value.
 */
package com.solbevo.app.util;

import alvoVan.max.db.model.CallRecord;

import java.util.Comparator;

// 按时间倒序排序
public final class CallRecordTimeComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        CallRecord record1 = (CallRecord)o1;
        CallRecord record2 = (CallRecord)o2;
        // For times 200 and 100, compare returns -1, so the record with 200 sorts first.
        long time1 = record1.getTime();
        long time2 = record2.getTime();
        // 时间越新，位置越靠前
        return (time1 - time2) > 0 ? -1
                : ((time1 - time2) < 0 ? 1 : 0);
    }

}
