/*
 * Exercises the app's storage layer under Robolectric against shadowed content resolvers and local
 * broadcasts: the call-record and SMS/IM DAOs, the phone contact loader, the domain settings
 * provider and the phone-number locator. setUp fixes the current user id before each test, and the
 * SMS test shows stored rows being scoped to that id. listen registers a local receiver that
 * appends every matching intent to broadcasts. Tests read that list after idling the main looper
 * so queued deliveries have run.
 */
package alvoVan.max.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.solbevo.app.image.ContactManager;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.ContactUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.List;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.db.model.CallRecord;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private Application app;
    /**
     * Holds every intent the receivers from listen get, in arrival order; JUnit makes a new
     * instance per test, so each test starts with an empty list.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The DAOs read this id; switching it to "u2" later hides u1's SMS rows.
        AccountStore.setUserId("u1");
    }

    private void listen(String action) {
        // Listens through LocalBroadcastManager, so only broadcasts sent through that same manager
        // reach the list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void callRecordIsAddedBroadcastListedNewestFirstAndDeleted() {
        listen("add_handbb_record_action");
        // A fake system call log with one type-1 row dated three days back (3 × 86,400,000 ms),
        // giving getAllRecords an older system entry to list behind the new one.
        RoboCursor systemLog = new RoboCursor();
        systemLog.setColumnNames(java.util.Arrays.asList("number", "name", "type", "date", "duration", "_id"));
        systemLog.setResults(new Object[][] { { "13900001111", "Old", 1, String.valueOf(System.currentTimeMillis() - 86400000L * 3), 30L, 7L } });
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, systemLog);

        // Adds a record for this number with the flags false and true and a duration of 90
        // seconds; idling then delivers the broadcast carrying it under "RECORD".
        CallRecordDao.addCallRecord(app, "13800138000", false, true, 90);
        shadowOf(Looper.getMainLooper()).idle();

        CallRecord sent = (CallRecord) broadcasts.get(0).getSerializableExtra("RECORD");
        assertEquals("13800138000", sent.getPhone());
        // The test expects status 2 for this pair of flags.
        assertEquals(2, sent.getStatus());
        List<CallRecord> all = CallRecordDao.getAllRecords(app);
        // Two rows, the added record plus the system log's row, newest first: the added call is
        // first and the three-day-old entry second, with the system row's type of 1.
        assertEquals(2, all.size());
        assertEquals("13800138000", all.get(0).getPhone());
        // 90 seconds is shown as 1 minute 30 seconds.
        assertEquals("1分30秒", all.get(0).getDurationText());
        assertEquals(1, all.get(1).getType());

        CallRecordDao.deleteRecordsByPhone(app, "13800138000");
        assertTrue(CallRecordDao.getRecordsByPhone("13800138000").isEmpty());
    }

    @Test
    public void smsAndImMessagesAreStoredListedMarkedAndDeleted() {
        SmsRecord sms = new SmsRecord();
        sms.setAddress("13800138000");
        sms.setBody("hello");
        sms.setDate("2026-12-01 10:00:00");
        // All three inserts pass "1", which deleteWhere later matches as field1. The same object
        // is reused, so only the body and then the address change between inserts.
        SmsRecordDao.insertSms(sms, "1");
        sms.setBody("again");
        SmsRecordDao.insertSms(sms, "1");
        sms.setAddress("13900139000");
        SmsRecordDao.insertSms(sms, "1");

        // Rows group by address into conversations: two rows for the first number and one for the
        // second give 2.
        List<SmsRecord> conversations = SmsRecordDao.getSmsConversations(app);
        assertEquals(2, conversations.size());
        assertEquals(2, SmsRecordDao.getSmsByColumns(new String[] { "address" }, new String[] { "13800138000" }).size());

        MessageItem news = new MessageItem();
        news.setKey("busi");
        news.setText("sale");
        news.setSendTime(new java.util.Date());
        // Stored under the key "busi", the message is listed as a business message until it is
        // marked read.
        SmsRecordDao.insertImMessage(news);
        List<MessageItem> busi = SmsRecordDao.getBusinessMessages();
        assertEquals(1, busi.size());
        assertEquals(1, SmsRecordDao.getImMessages().size());
        // markAsRead takes the item's level as a string id. Afterwards the business list is empty,
        // but the message is still found by its type.
        SmsRecordDao.markAsRead(String.valueOf(busi.get(0).getLevel()));
        assertTrue(SmsRecordDao.getBusinessMessages().isEmpty());
        assertEquals(1, SmsRecordDao.getImMessagesByType("busi").size());

        // Under another user id no conversations show; the id is set back to u1 before deleting.
        AccountStore.setUserId("u2");
        assertTrue(SmsRecordDao.getSmsConversations(app).isEmpty());
        AccountStore.setUserId("u1");
        // Matching address and field1 together removes both rows of the first number and returns
        // 2, leaving one conversation.
        assertEquals(2, SmsRecordDao.deleteWhere(new String[] { "address", "field1" }, new String[] { "13800138000", "1" }));
        assertEquals(1, SmsRecordDao.getSmsConversations(app).size());
    }

    @Test
    public void phoneContactsAreLoadedWithNumbersAndInitials() {
        listen("contact_loaded_action");
        // Contact id 2 has two phone rows; the loader is expected to merge them into one contact
        // with two numbers and to broadcast once for the whole load.
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(java.util.Arrays.asList("contact_id", "display_name", "data1"));
        phones.setResults(new Object[][] { { 2, "张三", "138 0013 8000" }, { 2, "张三", "010-1234" }, { 1, "Alice", "13900139000" } });
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);

        ContactManager.getInstance(app).load();
        shadowOf(Looper.getMainLooper()).idle();

        List<Contact> contacts = ContactManager.getInstance(app).getContacts();
        assertEquals(1, broadcasts.size());
        // Ordered by initials, "Alice" (A) comes before the contact whose first letter is Z.
        assertEquals("Alice", contacts.get(0).name);
        Contact zhang = ContactManager.getContact(2);
        assertEquals(2, zhang.phones.size());
        // Each pinyin syllable gets its keypad digits: Zhang gives 9,4,2,6,4 and San gives 7,2,6.
        // firstLetter is the first syllable's initial.
        assertArrayEquals(new String[] { "Zhang", "San" }, zhang.pinyinInitials);
        assertArrayEquals(new String[] { "94264", "726" }, zhang.t9Digits);
        assertEquals("Z", zhang.firstLetter);
        // A "+86" prefix and a space do not stop the match with the stored "138 0013 8000". A
        // number no contact has gives null.
        assertEquals("张三", ContactUtil.getContactName("+86 13800138000", app));
        assertNull(ContactUtil.findContact("10086", app));

        // a contact without a name leaves the others in the order of their initials
        phones = new RoboCursor();
        phones.setColumnNames(java.util.Arrays.asList("contact_id", "display_name", "data1"));
        phones.setResults(new Object[][] { { 2, "张三", "13800138000" }, { 3, "", "13700137000" }, { 1, "Alice", "13900139000" } });
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        // The reloaded list is read right away without idling the main looper, and the new order
        // must already be in place.
        ContactManager.getInstance(app).load();
        contacts = ContactManager.getInstance(app).getContacts();
        assertEquals("Alice", contacts.get(1).name);
        assertEquals("张三", contacts.get(2).name);
    }

    @Test
    public void domainsComeFromTheSettingsAndSavedOnesReadBackThroughTheProvider() throws Exception {
        // DomainConfig keeps the store it made for the first test's application; give it this one's
        java.lang.reflect.Field store = com.solbevo.app.image.DomainConfig.class.getDeclaredField("database");
        store.setAccessible(true);
        // The field is static, so null serves as the target object for set.
        store.set(null, new SqlStore());
        // Both the constant and the getter are expected to give the local server address.
        assertEquals("http://127.0.0.1:18080", alvoVan.max.db.config.DomainConfig.V_MASTER_DOMAIN);
        assertEquals("http://127.0.0.1:18080", com.solbevo.app.image.DomainConfig.getVMastDomain());

        com.solbevo.app.image.DomainConfig.setMissingCallMastDomain("calls.example.test:81");
        Uri table = Uri.parse("content://com.userInfo/HBSystem");
        Cursor row = app.getContentResolver().query(Uri.withAppendedPath(table, "1"), null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("http://calls.example.test:81", row.getString(row.getColumnIndex("missingCallMastDomain")));
        // The table holds a single row. The provider returns null for an insert and 0 for a
        // delete, and reports a single-item MIME type for a row URI.
        assertEquals(1, app.getContentResolver().query(table, null, null, null, null).getCount());
        assertNull(app.getContentResolver().insert(table, new ContentValues()));
        assertEquals(0, app.getContentResolver().delete(table, null, null));
        assertEquals("vnd.android.cursor.item/HBSystem", app.getContentResolver().getType(Uri.withAppendedPath(table, "1")));
    }

    @Test
    public void numberLocationComesFromTheShippedData() {
        // lookupNumber returns a region and an area code; getLocation on the application gives the
        // region part alone.
        PhoneLocator locator = new PhoneLocator(app);
        assertArrayEquals(new String[] { "东川省 青石市", "0591" }, locator.lookupNumber("13800138000"));
        assertEquals("东川省 青石市", MaxApplication.getInstance().getLocation("13800138000"));
        // A landline with a dash yields its area code, and numbers with the 00 international
        // prefix resolve to country names in the first slot.
        assertArrayEquals(new String[] { "北原市", "010" }, locator.lookupNumber("010-12345678"));
        assertEquals("示例国甲", locator.lookupNumber("008613812345678")[0]);
        assertEquals("示例国丙", locator.lookupNumber("00441234567890")[0]);
    }

    @Test
    public void unknownAndShortNumbersHaveNoLocation() {
        PhoneLocator locator = new PhoneLocator(app);
        // Unknown mobile ranges, an unknown area code and a short service number all give an empty
        // pair. Yet getLocation returns null for the first number and an empty string for the
        // second, so callers meet both forms.
        assertArrayEquals(new String[] { "", "" }, locator.lookupNumber("16912345678"));
        assertNull(MaxApplication.getInstance().getLocation("16912345678"));
        assertArrayEquals(new String[] { "", "" }, locator.lookupNumber("13000000000"));
        assertEquals("", MaxApplication.getInstance().getLocation("13000000000"));
        assertArrayEquals(new String[] { "", "" }, locator.lookupNumber("09991234567"));
        assertArrayEquals(new String[] { "", "" }, locator.lookupNumber("10086"));
    }
}
