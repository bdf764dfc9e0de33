/*
 * Robolectric tests of the address book screen. Before each test four contacts are put into the
 * contacts provider and loaded. The tests check that contacts are listed by their initials and
 * that search works by a Chinese character, by full pinyin, by initials and by number prefix. They
 * also check that a single click returns the chosen contact, and that multi mode accepts three
 * contacts and refuses a fourth.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solbevo.app.R;
import com.solbevo.app.ui.TestContacts;
import com.solbevo.app.util.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Before
    public void setUp() {
        // Four name and number pairs, deliberately not in the expected display order.
        TestContacts.load(RuntimeEnvironment.getApplication(), "王五", "13700000003", "张三", "13800138000",
                "李四", "13912345678", "赵六", "13600000006");
    }

    /**
     * Reads the contacts field, which holds the currently shown, filtered list.
     */
    private static List<String> names(AddressBookApp book) {
        List<String> names = new ArrayList<String>();
        for (Contact c : book.contacts) {
            names.add(c.name);
        }
        return names;
    }

    /**
     * Setting the text starts the search. The loop idles the main looper every 10 ms until
     * searchKeyword equals the text, or for at most 5 s; a timeout only shows up in the caller's
     * next assertion.
     */
    private static void search(AddressBookApp book, String text) throws Exception {
        ((EditText) book.findViewById(R.id.address_search)).setText(text);
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!text.equals(book.searchKeyword) && System.currentTimeMillis() < end);
    }

    @Test
    public void listsByInitialsFiltersAndReturnsTheChosenContact() throws Exception {
        AddressBookApp book = Robolectric.buildActivity(AddressBookApp.class).setup().get();
        // L(i), W(ang), Z(hang), Z(hao)
        assertEquals("[李四, 王五, 张三, 赵六]", names(book).toString());

        search(book, "李");
        assertEquals("[李四]", names(book).toString());
        search(book, "zhang");
        assertEquals("[张三]", names(book).toString());
        search(book, "zl");
        assertEquals("[赵六]", names(book).toString());
        // "1370" is a prefix of 13700000003 only, so 王五 alone remains.
        search(book, "1370");
        assertEquals("[王五]", names(book).toString());

        // getView builds row 0, the only remaining result 王五, and clicks its item layout to return
        // it.
        book.listView.getAdapter().getView(0, null, book.listView).findViewById(R.id.item_layout).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        // The chosen contact comes back as a Serializable "CONTACT" extra with RESULT_OK.
        Contact chosen = (Contact) shadowOf(book).getResultIntent().getSerializableExtra("CONTACT");
        assertEquals("王五", chosen.name);
    }

    @Test
    public void multiModeTakesUpToThreeContacts() throws Exception {
        // The "MULTI" extra switches the book to multiple selection.
        AddressBookApp book = Robolectric.buildActivity(AddressBookApp.class,
                new Intent().putExtra("MULTI", true)).setup().get();
        // Rows 0 to 3 are clicked; only the first three are accepted.
        for (int i = 0; i < 4; i++) {
            book.listView.getAdapter().getView(i, null, book.listView).findViewById(R.id.item_layout).performClick();
        }
        assertEquals(3, book.selectedContacts.size());
        // the fourth is refused with a message
        assertEquals("最多支持3个联系人通话", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
        // The OK button returns the selected contacts as a Serializable list under "CONTACTS".
        book.findViewById(R.id.address_ok).performClick();
        List<?> chosen = (List<?>) shadowOf(book).getResultIntent().getSerializableExtra("CONTACTS");
        assertEquals(3, chosen.size());
    }
}
