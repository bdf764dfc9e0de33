package com.solbevo.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.solbevo.app.image.ContactManager;

import org.robolectric.shadows.ShadowContentResolver;

/** Puts contacts into the phone's address book (the contacts provider's phone rows) and loads them. */
public final class TestContacts {

    /** names and numbers in pairs; each pair is one contact */
    public static void load(Context context, String... nameAndPhone) {
        put(context, nameAndPhone);
        ContactManager.getInstance(context).load();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * only into the address book, which then answers each query of the app with a cursor of its own,
     * as a device does (the app may load the contacts on two threads at once)
     */
    public static void put(Context context, String... nameAndPhone) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                if (!ContactsContract.CommonDataKinds.Phone.CONTENT_URI.equals(uri)) {
                    return null;
                }
                MatrixCursor phones = new MatrixCursor(new String[] { "contact_id", "display_name", "data1" });
                for (int i = 0; i < nameAndPhone.length / 2; i++) {
                    phones.addRow(new Object[] { i + 1, nameAndPhone[2 * i], nameAndPhone[2 * i + 1] });
                }
                return phones;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
