package localserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stands in for the app's server-side data: one in-memory store shared by the HTTP server
 * (ApiServer) and the IM server. Accounts, SMS codes, contact backups, push messages, news,
 * trades.
 */
public final class Store {

    /** One account of the service. */
    public static final class Account {
        public final String userId;
        public String phone;
        public String password;
        public String nickname = "";
        public String qq = "";
        public int vipLevel;
        public final long regTime;
        /** Usable balance and gift balance, in yuan. */
        public double balance;
        public double presentMoney;
        /** The days (yyyy-MM-dd) the account signed in on. */
        public final Set<String> signDays = new LinkedHashSet<String>();
        public String headPic = "";
        public String token;
        public final Set<String> blackList = new LinkedHashSet<String>();

        Account(String userId, String phone, String password, long regTime) {
            this.userId = userId;
            this.phone = phone;
            this.password = password;
            this.regTime = regTime;
        }
    }

    /** One contact of a backup. */
    public static final class BackupContact {
        public final String name;
        public final String phone;

        public BackupContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /** One push message waiting for its account. */
    public static final class PushMessage {
        public final String id;
        public final String key;
        public final String kind;
        public final String title;
        public final String text;
        /** The link the message opens from its row on the messages tab, and its summary. */
        public final String link;
        public final String summary;

        public PushMessage(String id, String key, String kind, String title, String text, String link, String summary) {
            this.id = id;
            this.key = key;
            this.kind = kind;
            this.title = title;
            this.text = text;
            this.link = link;
            this.summary = summary;
        }
    }

    /** One online payment order. */
    public static final class Trade {
        public final String tradeNo;
        public final String userId;
        public final String money;
        public boolean paid;

        Trade(String tradeNo, String userId, String money) {
            this.tradeNo = tradeNo;
            this.userId = userId;
            this.money = money;
        }
    }

    private static final Store INSTANCE = new Store();

    public static Store get() {
        return INSTANCE;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, List<String>> smsOutbox = new HashMap<String, List<String>>();
    private final Map<String, String> smsKeys = new HashMap<String, String>();
    private final Map<String, List<BackupContact>> backups = new HashMap<String, List<BackupContact>>();
    private final Map<String, List<PushMessage>> pushQueue = new HashMap<String, List<PushMessage>>();
    private final Map<String, String[]> news = new HashMap<String, String[]>();
    private final Map<String, String> notices = new HashMap<String, String>();
    private final Map<String, Trade> trades = new HashMap<String, Trade>();
    private final List<String> events = new ArrayList<String>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private final Map<String, String> partners = new HashMap<String, String>();
    private final List<String[]> apps = new ArrayList<String[]>();
    private final Map<String, byte[]> appIcons = new HashMap<String, byte[]>();
    /** Online payments stay unpaid unless a test sets this. */
    public volatile boolean paymentsSucceed = false;
    private final Random random = new Random();
    private int nextUserId = 10000001;
    private int nextNumber = 1;

    /** Drops everything (tests start from an empty store). */
    public synchronized void clear() {
        accounts.clear();
        newestVersion = null;
        smsOutbox.clear();
        smsKeys.clear();
        backups.clear();
        pushQueue.clear();
        news.clear();
        notices.clear();
        trades.clear();
        events.clear();
        avatars.clear();
        partners.clear();
        apps.clear();
        appIcons.clear();
        paymentsSucceed = false;
    }

    // ---- accounts ----

    /** Opens an account for a phone; null when the phone already has one. */
    public synchronized Account register(String phone, String password) {
        if (phone != null && phone.length() > 0 && findAccount(phone) != null) {
            return null;
        }
        Account a = new Account(String.valueOf(nextUserId++), phone == null ? "" : phone, password,
                System.currentTimeMillis());
        accounts.put(a.userId, a);
        return a;
    }

    /** The account whose user id or bound phone is the given name, or null. */
    public synchronized Account findAccount(String idOrPhone) {
        if (idOrPhone == null || idOrPhone.length() == 0) {
            return null;
        }
        Account a = accounts.get(idOrPhone);
        if (a != null) {
            return a;
        }
        for (Account x : accounts.values()) {
            if (idOrPhone.equals(x.phone)) {
                return x;
            }
        }
        return null;
    }

    /** The password of the account (by user id or phone), or null when there is none. */
    public synchronized String getPassword(String idOrPhone) {
        Account a = findAccount(idOrPhone);
        return a == null ? null : a.password;
    }

    /** The account when the name and password match, else null. */
    public synchronized Account checkLogin(String idOrPhone, String password) {
        Account a = findAccount(idOrPhone);
        return a != null && a.password.equals(password) ? a : null;
    }

    /** A new random password of six digits. */
    public synchronized String newPassword() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    // ---- SMS ----

    /** An SMS the service sends to a phone. */
    public synchronized void sendSms(String phone, String text) {
        list(smsOutbox, phone).add(text);
    }

    /** The SMS sent to a phone so far, oldest first. */
    public synchronized List<String> smsSentTo(String phone) {
        return new ArrayList<String>(list(smsOutbox, phone));
    }

    /** An SMS a phone sends to the service number: its text is the register key of the app. */
    public synchronized void receiveSms(String phone, String key) {
        smsKeys.put(key, phone);
    }

    /** The phone that sent the key by SMS, or null. */
    public synchronized String phoneOfSmsKey(String key) {
        return smsKeys.get(key);
    }

    // ---- contact backups ----

    public synchronized void saveBackup(String userId, List<BackupContact> contacts) {
        backups.put(userId, new ArrayList<BackupContact>(contacts));
    }

    public synchronized List<BackupContact> getBackup(String userId) {
        List<BackupContact> l = backups.get(userId);
        return l == null ? new ArrayList<BackupContact>() : new ArrayList<BackupContact>(l);
    }

    // ---- push messages and news ----

    /** Queues a push message for an account; returns its id. */
    public synchronized String queuePush(String userId, String key, String kind, String title, String text) {
        return queuePush(userId, key, kind, title, text, null, null);
    }

    /** Queues a push message with a link and a summary; returns its id. */
    public synchronized String queuePush(String userId, String key, String kind, String title, String text,
            String link, String summary) {
        String id = "m" + (nextNumber++);
        list(pushQueue, userId).add(new PushMessage(id, key, kind, title, text, link, summary));
        return id;
    }

    /** Takes the queued messages of an account: each comes back once. */
    public synchronized List<PushMessage> takePush(String userId) {
        List<PushMessage> l = list(pushQueue, userId);
        List<PushMessage> out = new ArrayList<PushMessage>(l);
        l.clear();
        return out;
    }

    /** Sets the news page of an account, its version and its pictures (comma separated). */
    public synchronized void setNews(String userId, String url, int version, String picUrls) {
        news.put(userId, new String[] { url, String.valueOf(version), picUrls });
    }

    /** Sets the notice shown to an account on its main screen. */
    public synchronized void setNotice(String userId, String text) {
        notices.put(userId, text);
    }

    /** The account's notice, or "". */
    public synchronized String getNotice(String userId) {
        String text = notices.get(userId);
        return text == null ? "" : text;
    }

    /** {url, version, picUrls} of the account's news, or null. */
    public synchronized String[] getNews(String userId) {
        return news.get(userId);
    }

    // ---- trades ----

    public synchronized Trade newTrade(String userId, String money) {
        Trade t = new Trade("T" + System.currentTimeMillis() + (nextNumber++), userId, money);
        trades.put(t.tradeNo, t);
        return t;
    }

    public synchronized Trade getTrade(String tradeNo) {
        return trades.get(tradeNo);
    }

    // ---- events (receipts, statistics, actions, feedback) ----

    public synchronized void addEvent(String event) {
        events.add(event);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    // ---- avatars ----

    public synchronized void setAvatar(String userId, byte[] image) {
        avatars.put(userId, image);
    }

    public synchronized byte[] getAvatar(String userId) {
        return avatars.get(userId);
    }

    // ---- partners (lottery page) and app list ----

    /** A partner site whose requests are signed with its key. */
    public synchronized void addPartner(String appId, String appKey) {
        partners.put(appId, appKey);
    }

    public synchronized String getPartnerKey(String appId) {
        return partners.get(appId);
    }

    /**
     * An entry of the app list: code of the list, id, name, title, open type ("1" plugin, "2"
     * link), url; plugins also carry version, package and class name.
     */
    public synchronized void addApp(String... fields) {
        apps.add(fields);
    }

    /** The icon (an image) of the app with this id. */
    public synchronized void putAppIcon(String appId, byte[] image) {
        appIcons.put(appId, image);
    }

    public synchronized byte[] getAppIcon(String appId) {
        return appIcons.get(appId);
    }

    public synchronized List<String[]> getApps() {
        return new ArrayList<String[]>(apps);
    }

    // ---- the newest version of the app and the site's pages ----

    private String[] newestVersion;
    private final Map<String, String[]> pages = new HashMap<String, String[]>();
    {
        setPage("/", "掌上宝", "掌上宝：免费网络电话、回拨电话和好友聊天。");
        setPage("/terms", "使用条约和隐私政策", "使用掌上宝即表示您同意本条约。您的账号、通讯录备份和聊天记录只用于为您提供服务，不会提供给第三方。");
        setPage("/service.html", "掌上宝服务条款", "注册掌上宝账号即表示您同意：通话按资费标准从账户余额扣除，赠送话费不可提现。");
    }

    /** The newest version of the app: its number (the vi the app sends), what is new, its download address. */
    public synchronized void setNewestVersion(String version, String message, String downloadUrl) {
        newestVersion = new String[] { version, message, downloadUrl };
    }

    /** {version, message, downloadUrl} of the newest version, or null when none is set. */
    public synchronized String[] getNewestVersion() {
        return newestVersion;
    }

    /** Sets the title and text of a page of the site at a path. */
    public synchronized void setPage(String path, String title, String text) {
        pages.put(path, new String[] { title, text });
    }

    /** {title, text} of the site's page at a path, or null. */
    public synchronized String[] getPage(String path) {
        return pages.get(path);
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        List<T> l = map.get(key);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(key, l);
        }
        return l;
    }
}
