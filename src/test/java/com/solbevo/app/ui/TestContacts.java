package com.solbevo.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;

import com.solbevo.app.image.ContactManager;

import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

/** Puts contacts into the phone's address book (the contacts provider's phone rows) and loads them. */
public final class TestContacts {

    /** names and numbers in pairs; each pair is one contact */
    public static void load(Context context, String... nameAndPhone) {
        put(context, nameAndPhone);
        ContactManager.getInstance(context).load();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** only into the address book, which then answers every query of the app from its first row */
    public static void put(Context context, String... nameAndPhone) {
        Object[][] rows = new Object[nameAndPhone.length / 2][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] { i + 1, nameAndPhone[2 * i], nameAndPhone[2 * i + 1] };
        }
        RoboCursor phones = new RoboCursor() {
            @Override
            public void close() {
                moveToPosition(-1);
            }
        };
        phones.setColumnNames(Arrays.asList("contact_id", "display_name", "data1"));
        phones.setResults(rows);
        shadowOf(context.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
    }
}
