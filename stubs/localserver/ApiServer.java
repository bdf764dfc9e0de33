/*
 * handle reads the whole request body, merges the query and any form-encoded body into one
 * parameter map (a body value replaces a query value of the same name), and passes it to dispatch.
 * dispatch tries fixed path prefixes and the web pages first, then falls back to the si:cd switch.
 * A RuntimeException thrown anywhere in parsing or in a handler becomes an error -1 XML reply with
 * status 200. All account, news and backup state lives in Store; only uploaded voice files are
 * kept here, in upload order and addressed by their index.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the app's HTTP API server (the V/C/D/REG/SNS/contact/push domains, the lottery
 * partner and the avatar host) on 127.0.0.1:18080. Each request is told apart by its page and
 * its si/cd parameters and answered in the XML the request classes parse, computed from Store;
 * requests without si get the plain web pages the app opens, built from Store too.
 * Text replies longer than GZIP_MIN bytes go out gzip-encoded when the request accepts gzip.
 */
public final class ApiServer implements HttpHandler {

    public static final int PORT = 18080;
    static final int GZIP_MIN = 1024;
    static final String BASE = "http://127.0.0.1:" + PORT;

    // The key ChannelCodes.encrypt uses
    private static final byte[] KEY = { 0x38, 0x0D, 0x3A, 0x18, 0x20, 0x25, 0x5A, 0x76 };

    private final Store store;
    private final List<byte[]> voices = java.util.Collections.synchronizedList(new ArrayList<byte[]>());
    private HttpServer server;

    public ApiServer(Store store) {
        this.store = store;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Answer of one request: status, content type, body. */
    private static final class Reply {
        int status = 200;
        String type = "text/xml; charset=UTF-8";
        byte[] body;

        Reply(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), p);
            }
            reply = dispatch(ex.getRequestURI().getPath(), p, raw);
        } catch (RuntimeException e) {
            reply = new Reply(resp(-1, "请求参数错误", "", ""));
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (reply.body.length > GZIP_MIN && reply.type.startsWith("text/") && accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(reply.body);
            gz.close();
            reply.body = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(reply.body);
        os.close();
    }

    private Reply dispatch(String path, Map<String, String> p, byte[] raw) {
        if (path.startsWith("/lottery/register")) {
            return lotteryRegister(p);
        }
        if (path.startsWith("/lottery/login")) {
            return lotteryLogin(p);
        }
        if (path.startsWith("/voice")) {
            return voice(path, raw);
        }
        if (p.get("si") == null && (path.matches("/(version|news|invite)") || store.getPage(path) != null)) {
            return page(path, p);
        }
        if (path.startsWith("/avatar/")) {
            byte[] image = store.getAvatar(path.substring("/avatar/".length()));
            Reply r = new Reply("");
            if (image == null) {
                r.status = 404;
            } else {
                r.type = "image/jpeg";
                r.body = image;
            }
            return r;
        }
        if (path.startsWith("/appicon/")) {
            byte[] icon = store.getAppIcon(path.substring("/appicon/".length()).replace(".png", ""));
            Reply r = new Reply("");
            r.status = icon == null ? 404 : 200;
            r.type = "image/png";
            r.body = icon == null ? r.body : icon;
            return r;
        }
        if (path.startsWith("/plugins/")) {
            return pluginJar(path.substring("/plugins/".length()).replace(".jar", ""));
        }
        String op = p.get("si") + ":" + p.get("cd");
        String xml;
        switch (op) {
        // ---- registration domain ----
        case "5:0001": xml = register(p); break;
        case "5:0002": xml = smsKey(p); break;
        case "5:0003": xml = getPassword(p); break;
        // ---- account (V domain) ----
        case "8:0001": xml = login(p); break;
        case "8:0002": xml = changePassword(p); break;
        case "8:0003": xml = bindPhone(p); break;
        case "8:0006": xml = uploadAvatar(p, raw); break;
        case "8:0010": xml = userInfo(p); break;
        case "8:0011": xml = payItems(p); break;
        case "6:0007": xml = balance(p); break;
        case "6:0056": xml = regTime(p); break;
        case "6:0003": xml = cardTypes(p); break;
        case "6:0001": xml = callBack(p); break;
        case "31:0002": xml = onlinePay(p); break;
        // ---- news, push, apps ----
        case "7:0001": xml = pushRegister(p); break;
        case "7:0002": xml = pushRequest(p); break;
        case "7:0004": xml = newsPic(p); break;
        case "7:0005": xml = event(p, "ev"); break;
        case "7:0006": xml = event(p, "ac"); break;
        case "7:0007": xml = appList(p); break;
        case "7:0008": xml = share(p); break;
        case "40:0001": xml = cxllIdentity(p); break;
        case "40:0002": xml = cxllAccount(p); break;
        case "40:0003": xml = cxllSmsCode(p); break;
        case "7:0013": xml = resp(0, "", "", ""); break; // start-up images: none are set
        case "9:0001": xml = feedback(p); break;
        // ---- SNS domain ----
        case "21:0105": xml = accountRecord(p); break;
        case "21:3304": xml = accountRecord(p); break;
        case "21:3303": xml = snsRegister(p); break;
        case "21:0101": xml = contactList(p); break;
        case "21:0106": xml = modifyName(p); break;
        case "21:0107": xml = editQq(p); break;
        case "21:0108": xml = blackList(p); break;
        case "19:0001": xml = backup(p); break;
        case "19:0003": xml = contactCount(p); break;
        default:
            Reply r = new Reply(resp(-1, "未知接口", "", ""));
            r.status = 404;
            return r;
        }
        return new Reply(xml);
    }

    // ---------------------------------------------------------------- registration and login

    private String register(Map<String, String> p) {
        String phone = p.get("pn");
        if (phone == null || phone.length() != 11) {
            return resp(-1, "手机号码格式不正确", "", "");
        }
        String password = store.newPassword();
        Store.Account a = store.register(phone, password);
        if (a == null) {
            return resp(-2, "该手机号已注册，请直接登录", "", "");
        }
        store.sendSms(phone, "您的掌上宝账号" + a.userId + "，密码" + password);
        return resp(0, "注册成功", attr("userid", a.userId) + attr("userkey", a.password), "");
    }

    private String smsKey(Map<String, String> p) {
        String phone = store.phoneOfSmsKey(decrypt(p.get("sk")));
        if (phone == null) {
            return resp(-1, "尚未收到注册短信", "", "");
        }
        Store.Account a = store.findAccount(phone);
        if (a != null) {
            // an old user: only the id, the password stays his own
            return resp(0, "您已是掌上宝用户", attr("userid", a.userId) + attr("userkey", "") + attr("phone", phone), "");
        }
        a = store.register(phone, store.newPassword());
        return resp(0, "注册成功", attr("userid", a.userId) + attr("userkey", a.password) + attr("phone", phone), "");
    }

    private String getPassword(Map<String, String> p) {
        Store.Account a = store.findAccount(p.get("pn"));
        if (a == null || !a.phone.equals(p.get("pn"))) {
            return resp(-1003, "该手机号码未绑定掌上宝账号", "", "");
        }
        store.sendSms(a.phone, "您的掌上宝账号" + a.userId + "，密码" + a.password);
        return resp(0, "密码已发送到您的手机" + a.phone + "，请注意查收", "", "");
    }

    private String login(Map<String, String> p) {
        String[] ap = pair(p.get("ap"));
        Store.Account a = store.findAccount(ap[0]);
        if (a == null || ("1".equals(p.get("lt")) ? !ap[0].equals(a.phone) : !ap[0].equals(a.userId))) {
            return resp(-1003, "账号不存在，请先注册", "", "");
        }
        if (!a.password.equals(ap[1])) {
            return resp(-1001, "密码错误，请重新输入", "", "");
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        // the first login of a day signs in; signstate "0" has the app show signtime once a day
        a.signDays.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        StringBuilder body = new StringBuilder();
        body.append(newerVersion(p.get("vi")));
        body.append("<service type=\"1\"").append(attr("host", "127.0.0.1")).append(attr("port", "8090")).append("/>");
        body.append("<service type=\"7\"").append(attr("host", "127.0.0.1")).append(attr("port", String.valueOf(PORT)))
            .append(attr("slavehost", "127.0.0.1")).append(attr("slaveport", String.valueOf(PORT)))
            .append(attr("status", "1")).append("/>");
        // the backed-up contacts who use the service
        for (Store.BackupContact c : store.getBackup(a.userId)) {
            Store.Account friend = store.findAccount(c.phone);
            if (friend != null && c.phone.equals(friend.phone)) {
                body.append(vcard(friend.userId, c.name, c.phone, friend));
            }
        }
        String attrs = attr("userid", a.userId) + attr("loginname", a.userId) + attr("phone", a.phone)
            + attr("level", String.valueOf(a.vipLevel)) + attr("token", a.token) + attr("hidden", "0")
            + attr("signtime", "签到成功，累计签到" + a.signDays.size() + "天") + attr("signstate", "0") + attr("headpic", a.headPic)
            + attr("userkey", a.password);
        return resp(0, "登录成功", attrs, body.toString());
    }

    // ---------------------------------------------------------------- account services

    private String changePassword(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String pwd = decrypt(p.get("pc"));
        if (pwd.length() == 0 || pwd.length() > 8) {
            return resp(-1, "新密码须为1到8位", "", "");
        }
        a.password = pwd;
        return resp(0, "密码修改成功", "", "");
    }

    private String bindPhone(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String phone = p.get("pn");
        if (phone == null || phone.length() != 11) {
            return resp(-1, "手机号码格式不正确", "", "");
        }
        Store.Account owner = store.findAccount(phone);
        if (owner != null && owner != a) {
            return resp(-3, "该手机号已绑定其他账号", "", "");
        }
        a.phone = phone;
        return resp(0, "手机号绑定成功", attr("phone", phone), "");
    }

    private String modifyName(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String name = field(decrypt(p.get("pc")), "name");
        if (name == null || name.trim().length() == 0) {
            return resp(-1, "昵称不能为空", "", "");
        }
        a.nickname = name.trim();
        return resp(0, "昵称修改成功", attr("nickname", a.nickname), "");
    }

    private String editQq(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String qq = field(decrypt(p.get("pc")), "qq");
        if (qq == null || !qq.matches("[1-9][0-9]{4,11}")) {
            return resp(-1, "QQ号码格式不正确", "", "");
        }
        a.qq = qq;
        return resp(0, "QQ号码设置成功", attr("qq", qq), "");
    }

    private String uploadAvatar(Map<String, String> p, byte[] image) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        if (image.length == 0) {
            return resp(-1, "头像文件为空", "", "");
        }
        store.setAvatar(a.userId, image);
        a.headPic = BASE + "/avatar/" + a.userId;
        return resp(0, "头像上传成功", attr("userid", a.userId) + attr("avatarurl", a.headPic), "");
    }

    private String userInfo(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String attrs = attr("account", a.userId) + attr("phone", a.phone) + attr("levelmoney", money(a.balance))
            + attr("userLevel", levelName(a.vipLevel)) + attr("presentmoney", money(a.presentMoney))
            + attr("userlevelnum", String.valueOf(a.vipLevel));
        String body = "<business><busi" + attr("busiid", "vip") + attr("businame", "VIP会员")
            + attr("issub", a.vipLevel > 0 ? "1" : "0") + attr("exiredate", "") + "/></business>";
        return resp(0, "查询成功", attrs, body);
    }

    private String balance(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            a = store.findAccount(p.get("pn"));
        }
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String attrs = attr("leavemoney", money(a.balance)) + attr("presentmoney", money(a.presentMoney))
            + attr("totalmoney", money(a.balance + a.presentMoney)) + attr("fillmoney", "0")
            + attr("upmoney", "") + attr("userlevel", String.valueOf(a.vipLevel)) + attr("date", day)
            + attr("presentmoneydate", "") + attr("leavemoneydate", "");
        return resp(0, "查询成功", "", "<contentText" + attrs + ">账户余额\n可用" + money(a.balance) + "元，赠送"
            + money(a.presentMoney) + "元</contentText>");
    }

    private String regTime(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        return resp(0, "查询成功", attr("regTimeMillis", String.valueOf(a.regTime)), "");
    }

    private String accountRecord(Map<String, String> p) {
        Store.Account a = store.findAccount(field(decrypt(p.get("pc")), "account"));
        if (a == null) {
            return resp(-1003, "账号不存在", "", "");
        }
        return resp(0, a.nickname.length() > 0 ? a.nickname : a.userId, attr("userid", a.userId) + attr("phone", a.phone), "");
    }

    /** Chat voice files: POST /voice keeps the file and answers its address; GET /voice/n gives it back. */
    private Reply voice(String path, byte[] raw) {
        Reply r = new Reply("");
        if (path.equals("/voice")) {
            voices.add(raw);
            r.type = "text/plain; charset=UTF-8";
            r.body = (BASE + "/voice/" + (voices.size() - 1)).getBytes(StandardCharsets.UTF_8);
        } else {
            r.type = "audio/amr";
            r.body = voices.get(Integer.parseInt(path.substring("/voice/".length())));
        }
        return r;
    }

    private String snsRegister(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String name = field(decrypt(p.get("pc")), "name");
        if (name != null && name.length() > 0) {
            a.nickname = name;
        }
        return resp(0, "开通成功", "", "");
    }

    private String blackList(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        int n = 0;
        for (String part : decrypt(p.get("pc")).split("\\|")) {
            if (part.startsWith("account:") && a.blackList.remove(part.substring(8))) {
                n++;
            }
        }
        // the blacklist that is left goes back with every answer (an empty pc only lists it)
        StringBuilder body = new StringBuilder();
        for (String account : a.blackList) {
            body.append("<vcard").append(attr("account", account)).append("/>");
        }
        return resp(0, "已移除" + n + "个黑名单用户", "", body.toString());
    }

    private String callBack(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        if (a.balance + a.presentMoney <= 0) {
            return resp(-2, "余额不足", "", "");
        }
        String phone = p.get("pn");
        if (phone == null || phone.length() < 3) {
            return resp(-1, "被叫号码不正确", "", "");
        }
        store.addEvent("callback:" + a.userId + ":" + phone);
        return resp(0, "回拨请求已受理，请等待来电", "", "");
    }

    private String feedback(Map<String, String> p) {
        String text = decrypt(p.get("pc"));
        if (text.trim().length() == 0) {
            return resp(-1, "反馈内容为空", "", "");
        }
        store.addEvent("feedback:" + first(p.get("ap")) + ":" + text);
        return resp(0, "感谢您的反馈", "", "");
    }

    // ---------------------------------------------------------------- payment (billing stand-in)

    private String payItems(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String page = p.get("pc") == null ? "" : p.get("pc");
        StringBuilder body = new StringBuilder("<payitems>");
        int[] amounts = { 10, 30, 50, 100 };
        for (int i = 0; i < amounts.length; i++) {
            body.append("<item").append(attr("selected", i == 1 ? "1" : "0")).append(attr("value", String.valueOf(amounts[i])))
                .append(">").append(amounts[i]).append("元</item>");
        }
        body.append("</payitems><comments><lable>充值即时到账，赠送话费按等级计算</lable></comments>");
        body.append("<autoitem").append(attr("issub", a.vipLevel > 0 ? "1" : "0")).append("/>");
        return resp(0, "", attr("busiid", page) + attr("title", "账户充值"), body.toString());
    }

    private String onlinePay(Map<String, String> p) {
        // pc = account*subject*body*money
        String[] f = decrypt(p.get("pc")).split("\\*");
        Store.Account a = store.findAccount(f[0]);
        if (a == null || f.length < 4) {
            return resp(-1003, "账号错误", "", "");
        }
        double money;
        try {
            money = Double.parseDouble(f[3]);
        } catch (NumberFormatException e) {
            return resp(-1, "充值金额不正确", "", "");
        }
        Store.Trade t = store.newTrade(a.userId, f[3]);
        if (!store.paymentsSucceed) {
            return resp(-1, "支付未完成", attr("trade_no", t.tradeNo), "");
        }
        t.paid = true;
        a.balance += money;
        return resp(0, "充值成功", attr("trade_no", t.tradeNo), "");
    }

    private String cardTypes(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) {
            return authError(p);
        }
        String ct = p.get("ct") == null ? "" : p.get("ct");
        String field = " type=\"1\" inputType=\"2\" minLen=\"8\" maxLen=\"20\"";
        return resp(0, "", "", "<cardType" + attr("cardIndex", ct) + attr("cardName", "充值卡" + ct)
            + attr("totalNum", "2") + attr("inputInfo", "") + ">"
            + "<cardNum index=\"1\"" + field + attr("description", "卡号") + attr("inputdes", "请输入卡号") + "/>"
            + "<cardPwd index=\"2\"" + field + attr("description", "密码") + attr("inputdes", "请输入密码") + "/>"
            + "</cardType>");
    }

    // ---------------------------------------------------------------- news, push, apps

    private String pushRegister(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        String[] news = a == null ? null : store.getNews(a.userId);
        if (news == null) {
            return resp(-1, "暂无活动资讯", "", "");
        }
        return resp(0, "", attr("version", news[1]) + attr("url", news[0]), "");
    }

    private String newsPic(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        String[] news = a == null ? null : store.getNews(a.userId);
        return resp(0, a == null ? "" : store.getNotice(a.userId), attr("newspicurls", news == null ? "" : news[2]), "");
    }

    private String pushRequest(Map<String, String> p) {
        String userId = decrypt(p.get("pc"));
        Store.Account a = store.findAccount(userId);
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        StringBuilder body = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (Store.PushMessage m : store.takePush(a.userId)) {
            body.append("<msg").append(attr("key", m.key)).append(attr("kind", m.kind)).append(attr("subject", m.id))
                .append(attr("title", m.title)).append(attr("link", m.link)).append(attr("summary", m.summary))
                .append(attr("time", time)).append(">").append(esc(m.text)).append("</msg>");
        }
        return resp(0, "", attr("receivedids", "") + attr("pushextra", ""), body.toString());
    }

    private String event(Map<String, String> p, String name) {
        String ev = p.get(name);
        if (ev == null || ev.length() == 0) {
            return resp(-1, "参数错误", "", "");
        }
        Store.Account a = store.findAccount(first(p.get("ap")));
        store.addEvent(ev + ":" + (a == null ? first(p.get("ap")) : a.userId) + ":" + decrypt(p.get("pc")));
        return resp(0, "", "", "");
    }

    /**
     * The jar of a listed plug-in: the build's jar of its package (target/plugins/<package>.jar,
     * see the pom); 404 when there is none.
     */
    private Reply pluginJar(String name) {
        Reply r = new Reply("");
        r.status = 404;
        for (String[] app : store.getApps()) {
            java.io.File jar = app.length >= 9 && app[2].equals(name)
                ? new java.io.File("target/plugins/" + app[7] + ".jar") : null;
            if (jar != null && jar.isFile()) {
                try {
                    r.body = java.nio.file.Files.readAllBytes(jar.toPath());
                    r.status = 200;
                    r.type = "application/java-archive";
                } catch (IOException e) {
                    r.status = 500;
                }
            }
        }
        return r;
    }

    private String appList(Map<String, String> p) {
        String code = p.get("ct");
        StringBuilder body = new StringBuilder();
        for (String[] app : store.getApps()) {
            if (!app[0].equals(code)) {
                continue;
            }
            boolean plugin = "1".equals(app[4]) && app.length >= 9;
            body.append(plugin ? "<plugin" : "<app").append(attr("id", app[1])).append(attr("name", app[2]))
                .append(attr("title", app[3])).append(attr("opentype", app[4])).append(attr("url", app[5]));
            if (store.getAppIcon(app[1]) != null) {
                body.append(attr("icon", BASE + "/appicon/" + app[1] + ".png"));
            }
            if (plugin) {
                body.append(attr("version", app[6])).append(attr("package", app[7])).append(attr("class", app[8]));
            }
            body.append("/>");
        }
        return resp(0, "", attr("code", code), body.toString());
    }

    /** The SIM's number (the account's phone when the SIM has none) and its operator. */
    private String cxllIdentity(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            return resp(-1003, "请先注册", "", "");
        }
        String pn = decrypt(p.get("pn"));
        String op = String.valueOf(p.get("op"));
        String operator = op.matches("4600[0247]|46008") ? "中国移动" : op.matches("4600[169]") ? "中国联通"
            : op.matches("4600[35]|46011") ? "中国电信" : "";
        return resp(0, "", attr("phone", pn.matches("1\\d{10}") ? pn : a.phone) + attr("operator", operator), "");
    }

    private String cxllAccount(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        return a == null ? resp(-1003, "请先注册", "", "") : resp(0, "", attr("phone", a.phone), "");
    }

    /** The text of the query SMS for a carrier (1 mobile, 2 unicom, 3 telecom) and type (1 balance, 2 data). */
    private String cxllSmsCode(Map<String, String> p) {
        String[][] codes = { { "YE", "CXLL" }, { "YE", "1071" }, { "102", "108" } };
        int carrier = p.get("ca") == null || !p.get("ca").matches("[123]") ? 0 : Integer.parseInt(p.get("ca"));
        int type = "2".equals(p.get("ty")) ? 2 : 1;
        if (carrier == 0) {
            return resp(-1, "未知的运营商", "", "");
        }
        return resp(0, "", attr("sms", codes[carrier - 1][type - 1]), "");
    }

    private String share(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        return resp(0, "", attr("title", "掌上宝免费电话") + attr("desc", (a.nickname.length() > 0 ? a.nickname : a.userId)
            + "邀请您一起用掌上宝") + attr("link", BASE + "/invite?u=" + a.userId) + attr("imageurl", a.headPic), "");
    }

    // ---------------------------------------------------------------- contacts backup

    private String backup(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        List<Store.BackupContact> list = new ArrayList<Store.BackupContact>();
        for (String line : decrypt(p.get("pc")).split("\n")) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                list.add(new Store.BackupContact(line.substring(0, tab), line.substring(tab + 1)));
            }
        }
        store.saveBackup(a.userId, list);
        return resp(0, "成功备份" + list.size() + "个联系人", attr("total", String.valueOf(list.size())), "");
    }

    private String contactCount(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        return resp(0, "", "", "<contacts" + attr("total", String.valueOf(store.getBackup(a.userId).size())) + "/>");
    }

    private String contactList(Map<String, String> p) {
        Store.Account a = store.findAccount(first(p.get("ap")));
        if (a == null) {
            return resp(-1003, "账号错误", "", "");
        }
        List<Store.BackupContact> all = store.getBackup(a.userId);
        int ps = Math.max(1, Integer.parseInt(p.get("ps")));
        int pg = Math.max(1, Integer.parseInt(p.get("pg")));
        int totalPage = (all.size() + ps - 1) / ps;
        StringBuilder body = new StringBuilder("<list" + attr("totalPage", String.valueOf(totalPage)) + ">");
        for (int i = (pg - 1) * ps; i < Math.min(all.size(), pg * ps); i++) {
            Store.BackupContact c = all.get(i);
            Store.Account user = store.findAccount(c.phone);
            if (user != null && !c.phone.equals(user.phone)) {
                user = null;
            }
            body.append(vcard(user == null ? c.phone : user.userId, c.name, c.phone, user));
        }
        return resp(0, "", "", body.append("</list>").toString());
    }

    private static String vcard(String account, String name, String phone, Store.Account user) {
        return "<vcard" + attr("account", account) + attr("nickname", name) + attr("phone", phone)
            + attr("userlevel", user == null ? "-1" : String.valueOf(user.vipLevel))
            + attr("headimg", user == null ? "" : user.headPic) + "/>";
    }

    // ---------------------------------------------------------------- lottery partner

    private Reply lotteryRegister(Map<String, String> p) {
        String key = store.getPartnerKey(p.get("appid"));
        String sign = md5("appid=" + p.get("appid") + "&account=" + p.get("account") + "&seq=" + p.get("seq")
            + "&phone=" + p.get("phone") + "&appkey=" + key);
        Reply r;
        if (key == null || !sign.equals(p.get("sign"))) {
            r = new Reply("{\"ret\":-1,\"errorMsg\":\"签名错误\"}");
        } else {
            Store.Account a = store.findAccount(p.get("account"));
            if (a == null) {
                r = new Reply("{\"ret\":-2,\"errorMsg\":\"账号不存在\"}");
            } else {
                a.token = md5(p.get("seq") + key + a.password);
                r = new Reply("{\"ret\":0,\"token\":\"" + a.token + "\",\"errorMsg\":\"\"}");
            }
        }
        r.type = "application/json; charset=UTF-8";
        return r;
    }

    private Reply lotteryLogin(Map<String, String> p) {
        String key = store.getPartnerKey(p.get("appid"));
        Store.Account a = store.findAccount(p.get("account"));
        String sign = md5("appid=" + p.get("appid") + "&account=" + p.get("account") + "&seq=" + p.get("seq")
            + "&token=" + p.get("token") + "&appkey=" + key);
        boolean ok = key != null && a != null && sign.equals(p.get("sign")) && p.get("token") != null
            && p.get("token").equals(a.token);
        Reply r = new Reply("<html><body>" + (ok ? "欢迎 " + a.userId : "登录失败") + "</body></html>");
        r.type = "text/html; charset=UTF-8";
        r.status = ok ? 200 : 403;
        return r;
    }

    // ---------------------------------------------------------------- newest version and web pages

    /** The update element of the login answer when the newest version is newer than the app's vi. */
    private String newerVersion(String vi) {
        String[] v = store.getNewestVersion();
        return v == null || Long.parseLong(v[0]) <= Long.parseLong(vi) ? ""
            : "<update" + attr("version", v[0]) + attr("message", v[1]) + attr("url", v[2]) + "/>";
    }

    /** The pages the app opens in its web view: the site's pages, the newest version, news, invitations. */
    private Reply page(String path, Map<String, String> p) {
        String[] page = store.getPage(path);
        String[] v = store.getNewestVersion();
        String link = v == null ? "" : "<p><a href=\"" + esc(v[2]) + "\">下载掌上宝 " + esc(v[0]) + "</a></p>";
        Store.Account a = store.findAccount(path.equals("/invite") ? p.get("u") : first(p.get("acinfo")));
        if (path.equals("/version")) {
            page = new String[] { "新版本", v == null ? "当前版本已经是最新版本" : "最新版本 " + v[0] + "：" + v[1] };
        } else if (path.equals("/news")) {
            page = a == null ? null : new String[] { "活动资讯", store.getNotice(a.userId) };
        } else if (path.equals("/invite")) {
            page = a == null ? null : new String[] { "掌上宝免费电话",
                (a.nickname.length() > 0 ? a.nickname : a.userId) + "邀请您一起用掌上宝" };
        }
        Reply r = new Reply(page == null ? "" : "<html><head><meta charset=\"UTF-8\"><title>" + esc(page[0])
            + "</title></head><body><h1>" + esc(page[0]) + "</h1><p>" + esc(page[1]) + "</p>" + link + "</body></html>");
        r.type = "text/html; charset=UTF-8";
        r.status = page == null ? 404 : 200;
        return r;
    }

    // ---------------------------------------------------------------- helpers

    /** The account whose "account,password" pair is in ap, or null. */
    private Store.Account auth(Map<String, String> p) {
        String[] ap = pair(p.get("ap"));
        return store.checkLogin(ap[0], ap[1]);
    }

    private String authError(Map<String, String> p) {
        return store.findAccount(pair(p.get("ap"))[0]) == null ? resp(-1003, "账号错误", "", "")
            : resp(-1001, "密码错误", "", "");
    }

    /** ap decrypted and split at the first comma: {account, password}. */
    private static String[] pair(String ap) {
        String s = decrypt(ap);
        int i = s.indexOf(',');
        return i < 0 ? new String[] { s, "" } : new String[] { s.substring(0, i), s.substring(i + 1) };
    }

    /** The account field (before the first comma) of ap, encrypted or only encoded. */
    private static String first(String ap) {
        String s = ap == null ? "" : ap;
        if (s.indexOf(',') < 0) {
            s = decrypt(s);
        }
        int i = s.indexOf(',');
        return i < 0 ? s : s.substring(0, i);
    }

    /** The value of "name:value" in a "a:x|b:y" list. */
    private static String field(String s, String name) {
        for (String part : s.split("\\|")) {
            if (part.startsWith(name + ":")) {
                return part.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Reverses ChannelCodes.encrypt (the URL encoding is already undone). */
    static String decrypt(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] data = Base64.getDecoder().decode(s);
            for (int i = 0; i < data.length; i++) {
                data[i] ^= KEY[i % KEY.length];
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String levelName(int level) {
        return level <= 0 ? "体验嘉宾" : "VIP" + Math.min(level, 6);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String resp(int error, String description, String attrs, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response" + attr("error", String.valueOf(error))
            + attr("description", description) + attrs + ">" + body + "</response>";
    }

    private static String attr(String name, String value) {
        return " " + name + "=\"" + esc(value == null ? "" : value) + "\"";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            if (kv.length() == 0) {
                continue;
            }
            int i = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                out.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
