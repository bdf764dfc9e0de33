/*
 * Runs the app's request classes synchronously against the local HTTP servers from LocalServers. A
 * main-looper Handler collects every message they post. setUp clears the shared Store and resets
 * AccountStore, so each test starts with no session; most tests then register and log in through
 * login, which also stores the login name. A test seeds Store directly, calls run() on the test
 * thread, and checks both the request's getters and Store's state. Posted messages are read only
 * after the main looper is idled.
 */
package alvoVan.max.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbevo.app.R;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.ContactBackupTask;
import com.solbevo.app.util.HttpUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.message.MessageItem;
import alvoVan.max.task.StatisticsRequest;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;
import localserver.Store;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request classes against the local API server, as the screens run them. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Phone number of the main account in most tests.
     */
    private static final String PHONE = "13800000001";

    private Store store;
    /**
     * Messages are copied with Message.obtain because the originals are recycled after dispatch.
     */
    private final List<Message> messages = new ArrayList<Message>();
    /**
     * Bound to the main looper, so posted messages wait until a test idles it with
     * shadowOf(...).idle().
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        // start returns the shared Store; clear drops the accounts, SMS and events left by earlier
        // tests.
        store = LocalServers.start();
        store.clear();
        // Resetting the account fields keeps one test's session from carrying into the next.
        AccountStore.setAccount("");
        AccountStore.setPassword("");
        AccountStore.setUserId("");
        AccountStore.setPhoneNumber("");
    }

    /** A registered account, logged in the way UserLoginApp does it. */
    private Store.Account login(String phone, String password) {
        Store.Account a = store.register(phone, password);
        LoginRequest task = new LoginRequest(handler, phone, 1, password);
        task.run();
        // The server's result message becomes the assertion text, so a failed login shows why.
        assertTrue(task.getResultMessage(), task.isSuccess());
        AccountStore.setLoginName(task.getLoginName());
        return a;
    }

    @Test
    public void registerBySmsKeyThenLoginAndWrongPasswordIsRefused() {
        // The store records an SMS with key K42 from PHONE; SmsKeyRequest redeems it for an
        // account whose stored password equals the returned user key.
        store.receiveSms(PHONE, "K42");
        SmsKeyRequest key = new SmsKeyRequest(handler, "K42");
        key.run();
        assertTrue(key.isSuccess());
        assertEquals(PHONE, key.getPhone());
        assertEquals(key.getUserKey(), store.getPassword(key.getUserId()));

        LoginRequest login = new LoginRequest(handler, key.getUserId(), 2, key.getUserKey());
        login.run();
        assertTrue(login.isSuccess());
        assertEquals(PHONE, login.getPhoneNumber());
        // Logging in by user id and key must fill AccountStore and return service entry 1 with
        // port 8090.
        assertEquals(8090, login.getServiceItem(1).port);
        assertEquals(key.getUserId(), AccountStore.getUserId());

        // the same phone again: an old user gets only the id; manual register says -2
        key = new SmsKeyRequest(handler, "K42");
        key.run();
        // Redeeming again for a phone that already has an account returns an empty key.
        assertEquals("", key.getUserKey());
        RegisterRequest again = new RegisterRequest(handler, PHONE);
        again.run();
        assertEquals(-2, again.getResultCode());

        // manual register: the password comes by SMS and the new account logs in as the current one
        RegisterRequest register = new RegisterRequest(handler, "13800000002");
        register.run();
        // The SMS sent to the new number must contain the generated key.
        assertTrue(store.smsSentTo("13800000002").get(0).contains(register.getUserKey()));
        // Logging in with only AccountStore.getAccount() succeeding as the new user shows that
        // registration also set the current account.
        LoginRequest current = new LoginRequest(handler, AccountStore.getAccount());
        current.run();
        assertTrue(current.isSuccess());
        assertEquals(register.getUserId(), AccountStore.getUserId());

        new LoginRequest(handler, PHONE, 1, "wrong").run();
        // Idling delivers the failed login's message; its obj is the request itself, so the result
        // text is read from it.
        shadowOf(Looper.getMainLooper()).idle();
        Message last = messages.get(messages.size() - 1);
        assertEquals(4160, last.what);
        assertEquals(-1001, last.arg1);
        assertEquals("密码错误，请重新输入", ((LoginRequest) last.obj).getResultMessage());
    }

    @Test
    public void balanceRegTimeAccountInfoVipLevelAndUserInfo() {
        Store.Account a = login(PHONE, "123456");
        // Fields changed on the Store account after login are what the following requests must
        // report.
        a.balance = 12.5;
        a.vipLevel = 3;
        store.register("13800000002", "x").nickname = "小红";

        BalanceRequest balance = new BalanceRequest(handler);
        balance.run();
        assertTrue(balance.isSuccess());
        // A balance of 12.5 comes back formatted with two decimals as "12.50".
        assertEquals("12.50", balance.getLeaveMoney());
        assertEquals(3, balance.getUserLevel());

        RegTimeRequest regTime = new RegTimeRequest(handler);
        regTime.run();
        assertEquals(a.regTime, regTime.regTime);

        AccountInfoRequest info = new AccountInfoRequest(handler, "13800000002");
        info.run();
        // The other account's nickname is returned as the result message.
        assertEquals("小红", info.getResultMessage());

        UserInfoRequest user = new UserInfoRequest(handler);
        user.run();
        assertTrue(user.isSuccess());
        assertEquals("1", user.getBusinesses().get(0).isSub);
    }

    @Test
    public void changeAndGetPasswordBindPhoneNicknameAndQq() {
        Store.Account a = login(PHONE, "123456");

        ChangePasswordRequest change = new ChangePasswordRequest(handler, "654321");
        change.run();
        assertTrue(change.isSuccess());
        assertEquals("654321", a.password);
        // The server's copy has changed, and AccountStore is updated by hand so that later
        // requests use the new password.
        AccountStore.setPassword("654321");

        GetPasswordRequest get = new GetPasswordRequest(handler, PHONE);
        get.run();
        assertTrue(get.isSuccess());
        List<String> sms = store.smsSentTo(PHONE);
        // Recovery sends the current password by SMS; the last SMS is checked because earlier ones
        // may exist.
        assertTrue(sms.get(sms.size() - 1).contains("654321"));

        new ModifyNameResult(handler, "小明").run();
        assertEquals("小明", a.nickname);
        // A non-numeric QQ number is refused, and a digit string is stored.
        EditQqResult badQq = new EditQqResult(handler, "abc", "");
        badQq.run();
        assertFalse(badQq.isSuccess());
        new EditQqResult(handler, "12345678", "").run();
        assertEquals("12345678", a.qq);

        // PhoneBindTask takes the number from AccountStore; a number already registered to another
        // account is refused with -3, and a free one is bound to the logged-in account.
        store.register("13900000009", "y");
        AccountStore.setPhoneNumber("13900000009");
        PhoneBindTask taken = new PhoneBindTask(handler, 4608);
        taken.run();
        assertEquals(-3, taken.getResultCode());
        AccountStore.setPhoneNumber("13900000002");
        PhoneBindTask bind = new PhoneBindTask(handler, 4608);
        bind.run();
        assertTrue(bind.isSuccess());
        assertEquals("13900000002", a.phone);
    }

    @Test
    public void contactsBackUpCountAndComeBackPageByPage() {
        login(PHONE, "123456");
        Store.Account friend = store.register("13700000000", "z");
        List<Contact> contacts = new ArrayList<Contact>();
        // Sixty contacts, the first using a registered friend's phone, so paging and account
        // matching are checked together.
        for (int i = 0; i < 60; i++) {
            Contact c = new Contact();
            c.name = "联系人" + i;
            c.phones.add(i == 0 ? friend.phone : "1360000" + (1000 + i));
            contacts.add(c);
        }
        ContactBackupTask backup = new ContactBackupTask(handler, contacts);
        backup.run();
        assertTrue(backup.isSuccess());

        ContactCountRequest count = new ContactCountRequest(handler);
        count.run();
        assertEquals(60, count.getTotal());

        ContactListRequest page1 = new ContactListRequest(handler, 1);
        page1.run();
        // With 60 contacts the server returns 2 pages, 50 then 10, in the order saved, so the last
        // entry on page 2 is contact 59.
        assertEquals(2, page1.getTotalPage());
        assertEquals(50, page1.getContacts().size());
        // The friend's entry carries that friend's user id.
        assertEquals(friend.userId, page1.getContacts().get(0).account);
        ContactListRequest page2 = new ContactListRequest(handler, 2);
        page2.run();
        assertEquals(10, page2.getContacts().size());
        assertEquals("联系人59", page2.getContacts().get(9).name);
    }

    @Test
    public void pushNewsReceiptAppListAndLotteryToken() throws Exception {
        Store.Account a = login(PHONE, "123456");
        store.queuePush(a.userId, "news", "notice", "最新优惠", "充100送50");

        PushRequestTask push = new PushRequestTask(handler, a.userId);
        push.run();
        MessageItem item = push.getMessages().get(0);
        assertEquals("充100送50", item.getText());
        assertEquals(2, item.getKind());
        push = new PushRequestTask(handler, a.userId);
        // A queued push is delivered once, so a second fetch finds the queue empty.
        push.run();
        assertEquals(0, push.getMessages().size());

        StatisticsRequest receipt = new StatisticsRequest(handler, "arrived", item.getSubject());
        receipt.run();
        assertTrue(receipt.isSuccess());
        // The arrival receipt is logged as the event "arrived:<userId>:<subject>".
        assertTrue(store.getEvents().contains("arrived:" + a.userId + ":" + item.getSubject()));

        PushRegisterTask news = new PushRegisterTask(handler);
        news.run();
        // Before setNews the user has no news, so PushRegisterTask fails; afterwards it returns
        // version "3" and the news URL.
        assertFalse(news.isSuccess());
        store.setNews(a.userId, "http://127.0.0.1:18080/news", 3, "http://127.0.0.1:18080/n1.png");
        news = new PushRegisterTask(handler);
        news.run();
        assertEquals("3", news.getVersion());
        assertEquals("http://127.0.0.1:18080/news", news.getNewsInfo().getUrl());
        NewsPicRequest pic = new NewsPicRequest(handler);
        pic.run();
        assertEquals("http://127.0.0.1:18080/n1.png", pic.getNewsPicUrls());

        store.addApp("1", "a1", "彩票", "幸运彩票", "2", "http://127.0.0.1:18080/lottery");
        AppListRequest apps = new AppListRequest(handler, "1");
        apps.run();
        assertEquals("幸运彩票", apps.getApps().get(0).getApp().getTitle());

        // The partner key signs the token request, so the same request with key "other" is
        // refused.
        store.addPartner("app1", "key1");
        TokenRequest token = new TokenRequest("app1", a.userId, PHONE, "key1");
        token.setHandler(handler);
        token.run();
        assertTrue(token.isOk());
        // Idling delivers the token's message, with what 5200 and the request as obj.
        shadowOf(Looper.getMainLooper()).idle(); // the app screen hears of the token
        assertEquals(5200, messages.get(messages.size() - 1).what);
        assertEquals(token, messages.get(messages.size() - 1).obj);
        // The returned token, signed into a URL, must open a page with status 200.
        String url = new TokenRequest("app1", a.userId, token.getResponseToken(), "key1").buildSignedUrl();
        HttpResponse page = HttpUtil.executeGet(url);
        assertEquals(200, page.getStatusLine().getStatusCode());
        TokenRequest badKey = new TokenRequest("app1", a.userId, PHONE, "other");
        badKey.setHandler(handler);
        badKey.run();
        assertFalse(badKey.isOk());
    }

    @Test
    public void webPagesTheAppOpensAnswerFromTheStore() throws Exception {
        Store.Account a = login(PHONE, "123456");
        store.setNews(a.userId, "http://127.0.0.1:18080/news", 1, "");
        // The version set here must appear in the body of the version page.
        store.setNewestVersion("608290001", "新增好友聊天", "http://127.0.0.1:18080/download/handbb.apk");
        ShareRequest share = new ShareRequest(handler);
        share.run();
        Context c = RuntimeEnvironment.getApplication();
        // Includes a news URL with PHONE plus ",0" encoded by ChannelCodes, and the link
        // ShareRequest fetched.
        String[] urls = { c.getString(R.string.HB_VERSION_URL), c.getString(R.string.TERMS_URL),
                c.getString(R.string.SERVICE_URL), c.getString(R.string.WEBSITE_URL),
                "http://127.0.0.1:18080/news?acinfo=" + ChannelCodes.encode(PHONE + ",0"), share.link };
        for (String url : urls) {
            // The URL is the assertion message, so a failing page names itself.
            assertEquals(url, 200, HttpUtil.executeGet(url).getStatusLine().getStatusCode());
        }
        assertTrue(EntityUtils.toString(HttpUtil.executeGet(urls[0]).getEntity(), "UTF-8").contains("608290001"));
    }

    @Test
    public void payItemsAreListedButOnlinePaymentStaysUnpaid() {
        Store.Account a = login(PHONE, "123456");
        PayItemsRequest items = new PayItemsRequest(handler, "fill");
        items.run();
        assertTrue(items.isSuccess());
        // The store lists 4 pay items for "fill".
        assertEquals(4, items.getPayItems().size());

        OnlinePayRequest pay = new OnlinePayRequest(handler, a.userId, "30", null);
        pay.run();
        assertFalse(pay.isSuccess());
        // The trade gets a number but stays unpaid, and the balance remains 0.
        assertNotNull(pay.getTradeNo());
        assertFalse(store.getTrade(pay.getTradeNo()).paid);
        assertEquals(0.0, a.balance, 0.001);
    }

    @Test
    public void deadMasterDomainFallsBackToSlaveAndGzipReplyIsRead() throws Exception {
        Store.Account a = login(PHONE, "123456");
        StringBuilder longText = new StringBuilder();
        // 200 repetitions of a two-character word give a 400-character body, long enough for a
        // gzip-encoded reply.
        for (int i = 0; i < 200; i++) {
            longText.append("消息");
        }
        for (int i = 0; i < 3; i++) {
            store.queuePush(a.userId, "news", "show", "标题" + i, longText.toString());
        }
        PushRequestTask push = new PushRequestTask(handler, a.userId);
        // Nothing listens on port 18089, so the task must fall back to its other base URL;
        // retryDelay 0 removes the wait before the retry.
        push.primaryUrl = "http://127.0.0.1:18089";
        push.retryDelay = 0;
        push.run();
        assertTrue(push.isSuccess());
        assertEquals(3, push.getMessages().size());
        // The third text arriving whole shows that the gzip reply was decoded.
        assertEquals(longText.toString(), push.getMessages().get(2).getText());

        // such a reply comes gzip-encoded to a client that accepts gzip; an image never does
        store.queuePush(a.userId, "news", "show", "标题", longText.toString());
        // The task's base URL and query string fetch the raw reply directly, with gzip accepted.
        HttpGet get = new HttpGet(push.baseUrl + push.queryString);
        get.setHeader("Accept-Encoding", "gzip");
        assertEquals("gzip", new DefaultHttpClient().execute(get).getFirstHeader("Content-Encoding").getValue());
        // A 2048-byte icon is served without Content-Encoding even when the client accepts gzip.
        store.putAppIcon("big", new byte[2048]);
        get.setURI(java.net.URI.create("http://127.0.0.1:18080/appicon/big.png"));
        assertNull(new DefaultHttpClient().execute(get).getFirstHeader("Content-Encoding"));
    }
}
