/*
 * Stand-in for the servers the app talks to, which can't be had here: the lending platform's app
 * server (the addresses in net.ApiUrls), the Yeepay escrow gateway pages that WebActivity posts
 * to, and the tally sync server (tally.net.retrofit.APIService). It keeps its data in memory,
 * seeded from stubs/server/seed.json, binds 127.0.0.1 only and answers under /iLoans-app/.
 * Every JSON answer is Base64 of the UTF-8 text in the client's alphabet (lib.util.Base64Decoder).
 */
package com.taldatix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String PREFIX = "/iLoans-app/";
    static final String STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static final String APP = "012nopq789+/ABC3456MNOPQRSTUVWXYZabcdefghijktuvwlmDEFGHIJKLrsxyz";
    static final long DAY = 24L * 3600 * 1000;
    static final int PAGE = 10;

    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> ops = new HashMap<>();
    private final Map<Integer, JSONObject> borrows = new LinkedHashMap<>();
    /** The seed's leaveTime (seconds to go) counts from here. */
    private final long born = System.currentTimeMillis();
    private final JSONArray invests = new JSONArray();
    private final JSONArray feedbacks = new JSONArray();
    private final JSONArray comments = new JSONArray();
    private final Random random = new Random();
    private int nextId = 1000;
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    public StubServer() throws IOException {
        this(new File(System.getProperty("iloans.seed", "stubs/server/seed.json")));
    }

    public StubServer(File seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        for (Object o : seed.getJSONArray("borrows")) {
            JSONObject b = (JSONObject) o;
            borrows.put(b.getInteger("id"), b);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject s = (JSONObject) o;
            newUser(s.getString("userName"), s.getString("telephone"), s.getString("password"));
        }
        invests.addAll(seed.getJSONArray("investments"));
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        log("listening at " + base);
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The address to give the app as the iloans.server property. */
    public String baseUrl() {
        return base;
    }

    /** The last code "sent" to a phone number or e-mail address, or null. */
    public synchronized String lastCode(String target) {
        return sent.get(target);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = args.length > 1 ? new StubServer(new File(args[1])) : new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> f = type != null && type.startsWith("multipart/")
                    ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
            if (ex.getRequestURI().getRawQuery() != null) {
                f.putAll(form(ex.getRequestURI().getRawQuery()));
            }
            Object out;
            byte[] file;
            synchronized (this) {
                file = files.get(p);
            }
            if (file == null && p.startsWith("upload/")) {
                file = placeholder(p);
            }
            if (file != null) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
                return;
            }
            synchronized (this) {
                out = route(p, f, ex.getRequestHeaders().getFirst("iLoans-session"));
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found");
            } else if (out instanceof String && ((String) out).startsWith("redirect:")) {
                ex.getResponseHeaders().set("Location", ((String) out).substring(9));
                ex.sendResponseHeaders(302, -1);
            } else if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", (String) out);
            } else {
                send(ex, 200, "text/plain; charset=utf-8", encode(JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The seed's images: a plain placeholder each, one solid colour told apart by its path. */
    private static byte[] placeholder(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f)));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    static String encode(String json) {
        char[] c = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)).toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] != '=') {
                c[i] = APP.charAt(STD.indexOf(c[i]));
            }
        }
        return new String(c);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    /** Text parts become fields; a file part gives its file name, and its bytes under "name:file". */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> m = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher mt = name.matcher(split > 0 ? part.substring(0, split) : "");
            if (mt.find()) {
                String value = mt.group(3) != null ? mt.group(3) : part.substring(split + 4).replaceAll("\r\n$", "");
                m.put(mt.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (mt.group(3) != null) {
                    m.put(mt.group(1) + ":file", part.substring(split + 4).replaceAll("\r\n$", ""));
                }
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", 0);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    static JSONObject ok(Object data) {
        return ok("操作成功", data);
    }

    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", 1);
        o.put("msg", msg);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A copy without nested objects and lists and without keys starting with "_". */
    static JSONObject pub(JSONObject src) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : src.entrySet()) {
            if (!e.getKey().startsWith("_") && !(e.getValue() instanceof JSONObject) && !(e.getValue() instanceof JSONArray)) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static double num(Map<String, String> f, String key) {
        try {
            return Double.parseDouble(f.get(key).trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static String trim(String s) {
        return s == null ? null : s.trim();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** One page of a list: {currentPage, pageSize, totalPage, totalRecord, list}. */
    static JSONObject page(JSONArray all, String pageParam) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (Exception ignored) {
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
            list.add(all.get(i));
        }
        return obj("currentPage", page, "pageSize", PAGE, "totalPage", (all.size() + PAGE - 1) / PAGE,
                "totalRecord", all.size(), "list", list);
    }

    private JSONObject newUser(String userName, String phone, String password) {
        JSONObject u = obj("id", nextId++, "userName", userName, "telephone", phone, "telephoneFlg", 1,
                "password", "******", "_password", trim(password), "realName", null, "realNameFlg", 0, "cardId", null,
                "email", null, "emailFlg", 0, "ypUsrFlag", 0, "cpUsrFlag", 0, "vipFlag", 0, "photoFileId", null,
                "androidPatternLockFlag", 0, "tradePasswordFlg", 0, "recommendCode", userName, "userCode", userName,
                "createDate", System.currentTimeMillis(), "_balance", 0.0, "_recharged", 0.0, "_cashed", 0.0,
                "_redRemain", 0.0, "_redObtained", 0.0, "_redUsed", 0.0);
        for (String k : new String[]{"_trades", "_rewards", "_redUses", "_tickets", "_messages", "_cards", "_recommended"}) {
            u.put(k, new JSONArray());
        }
        u.put("_sync", new JSONObject());
        users.put(userName, u);
        for (Object o : seed.getJSONArray("welcomeMessages")) {
            message(u, ((JSONObject) o).getString("title"), ((JSONObject) o).getString("content"));
        }
        return u;
    }

    private JSONObject findUser(String nameOrPhone) {
        for (JSONObject u : users.values()) {
            if (u.getString("userName").equalsIgnoreCase(trim(nameOrPhone)) || u.getString("telephone").equals(trim(nameOrPhone))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Codes reach only the log and the sent map that lastCode reads; no text message or e-mail is
     * sent, unlike the real server, which delivers the code to the phone or mailbox.
     */
    private void sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        sent.put(target, code);
        log("code for " + target + ": " + code);
    }

    private boolean checkCode(String target, String code) {
        if (target != null && code != null && code.trim().equals(codes.get(target))) {
            codes.remove(target);
            return true;
        }
        return false;
    }

    private void message(JSONObject u, String title, String content) {
        u.getJSONArray("_messages").add(0, obj("id", nextId++, "title", title, "content", content,
                "createDate", System.currentTimeMillis(), "status", 1));
    }

    private void trade(JSONObject u, int type, double amount, int bpFlag, String remark) {
        u.put("_balance", r2(u.getDoubleValue("_balance")));
        u.getJSONArray("_trades").add(0, obj("operationType", type, "operationAmount", r2(amount),
                "operationDate", System.currentTimeMillis(), "bpFlag", bpFlag, "remark", remark,
                "balanceAmount", u.getDouble("_balance"), "userName", u.getString("userName")));
    }

    /** Gives a red envelope; returns it as {amount}. */
    private JSONObject red(JSONObject u, int itemType, double amount) {
        u.put("_redRemain", r2(u.getDoubleValue("_redRemain") + amount));
        u.put("_redObtained", r2(u.getDoubleValue("_redObtained") + amount));
        u.getJSONArray("_rewards").add(0, obj("itemType", itemType, "amount", amount, "createDate", System.currentTimeMillis()));
        return obj("amount", amount);
    }

    private JSONObject ticket(JSONObject u, double yearRate, double useMoney, int days) {
        JSONObject t = obj("ticketCode", "T" + (nextId++), "yearRate", yearRate, "useMoney", useMoney,
                "deadline", System.currentTimeMillis() + days * DAY);
        u.getJSONArray("_tickets").add(t);
        return t;
    }

    /** The richest rule of the list whose threshold the amount reaches, or null. */
    static JSONObject rule(JSONArray rules, String key, double amount) {
        JSONObject best = null;
        for (Object o : rules) {
            JSONObject r = (JSONObject) o;
            if (amount >= r.getDoubleValue(key) && (best == null || r.getDoubleValue(key) > best.getDoubleValue(key))) {
                best = r;
            }
        }
        return best;
    }

    static double reward(JSONObject rule, JSONObject u) {
        return rule == null ? 0 : rule.getDoubleValue(u != null && u.getIntValue("vipFlag") == 1 ? "rewardMoneyVip" : "rewardMoneyRecharge");
    }

    static String statusStr(int status) {
        switch (status) {
            case 5: return "预售";
            case 6: return "投标中";
            case 14: return "还款中";
            case 15: return "已还清";
            default: return "已满标";
        }
    }

    private JSONObject borrowView(JSONObject b) {
        JSONObject v = pub(b);
        double amount = b.getDoubleValue("borrowAmount");
        v.put("borrowId", b.get("id"));
        v.put("borrowTitle", b.get("title"));
        v.put("yearRate", b.get("rate"));
        v.put("borrowProgress", (int) Math.floor((amount - b.getDoubleValue("balancePart")) * 100 / amount));
        v.put("statusStr", statusStr(b.getIntValue("status")));
        v.put("leaveTime", Math.max(0, b.getLongValue("leaveTime") - (System.currentTimeMillis() - born) / 1000));
        return v;
    }

    /** Receive plans of an investment, from the borrow's lending date (none before lending). */
    private JSONArray plans(JSONObject inv) {
        JSONArray list = new JSONArray();
        JSONObject b = borrows.get(inv.getInteger("borrowId"));
        if (!b.containsKey("_lendingDate")) {
            return list;
        }
        double amount = inv.getDoubleValue("investAmount"), rate = b.getDoubleValue("rate") / 100;
        boolean months = "月".equals(b.getString("borrowPeriodUnit"));
        int periods = months ? b.getIntValue("borrowPeriod") : 1;
        for (int i = 1; i <= periods; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(b.getLongValue("_lendingDate"));
            if (months) {
                c.add(Calendar.MONTH, i);
            } else {
                c.add(Calendar.DAY_OF_MONTH, b.getIntValue("borrowPeriod"));
            }
            double interest = r2(months ? amount * rate / 12 : amount * rate * b.getIntValue("borrowPeriod") / 365);
            double part = r2(amount / periods);
            // repayType 1 (等本等息) returns the principal in equal parts, the last taking what rounding leaves
            double capital = b.getIntValue("repayType") == 1 ? (i == periods ? r2(amount - part * (periods - 1)) : part)
                    : i == periods ? amount : 0;
            int done = b.getIntValue("status") == 15 || c.getTimeInMillis() <= System.currentTimeMillis() ? 1 : 0;
            list.add(obj("id", inv.getIntValue("id") * 100 + i, "currentPeriod", i, "totalPeriod", periods,
                    "receiveAmount", r2(capital + interest), "receiveCapitalAmount", capital, "receiveInterestAmount", interest,
                    "receiveDate", c.getTimeInMillis(), "receiveStatus", done, "overdueFlag", 0, "overdueDay", 0));
        }
        return list;
    }

    /** Sums of an investment's plans: [awaitCapital, awaitInterest, receivedCapital, receivedInterest, nextDate]. */
    private double[] sums(JSONObject inv) {
        double[] s = new double[5];
        for (Object o : plans(inv)) {
            JSONObject p = (JSONObject) o;
            int k = p.getIntValue("receiveStatus") == 1 ? 2 : 0;
            s[k] += p.getDoubleValue("receiveCapitalAmount");
            s[k + 1] += p.getDoubleValue("receiveInterestAmount");
            if (k == 0 && (s[4] == 0 || p.getLongValue("receiveDate") < s[4])) {
                s[4] = p.getLongValue("receiveDate");
            }
        }
        if (!borrows.get(inv.getInteger("borrowId")).containsKey("_lendingDate")) {
            s[0] = inv.getDoubleValue("investAmount");
        }
        return s;
    }

    /** 1 = still raising or not lent, 2 = being repaid, 3 = paid off. */
    private int group(JSONObject inv) {
        int status = borrows.get(inv.getInteger("borrowId")).getIntValue("status");
        return status == 15 ? 3 : status == 14 ? 2 : 1;
    }

    private JSONArray investsOf(JSONObject u) {
        JSONArray list = new JSONArray();
        for (Object o : invests) {
            if (u.getString("userName").equals(((JSONObject) o).getString("userName"))) {
                list.add(o);
            }
        }
        return list;
    }

    private JSONObject accountOf(JSONObject u) {
        double awaitC = 0, awaitI = 0, gotC = 0, gotI = 0, total = 0;
        long next = 0;
        JSONArray mine = investsOf(u);
        for (Object o : mine) {
            double[] s = sums((JSONObject) o);
            awaitC += s[0];
            awaitI += s[1];
            gotC += s[2];
            gotI += s[3];
            total += ((JSONObject) o).getDoubleValue("investAmount");
            if (s[4] > 0 && (next == 0 || s[4] < next)) {
                next = (long) s[4];
            }
        }
        double balance = u.getDoubleValue("_balance");
        return obj("id", u.get("id"), "userName", u.get("userName"), "telephone", u.get("telephone"),
                "recommendCode", u.get("recommendCode"), "balanceAmount", balance, "frozenAmount", 0,
                "totalAmount", r2(balance + awaitC + awaitI), "investAwaitAmount", r2(awaitC + awaitI),
                "investAwaitCapitalAmount", r2(awaitC), "investAwaitInterestAmount", r2(awaitI),
                "investReceivedAmount", r2(gotC + gotI), "investReceivedCapitalAmount", r2(gotC),
                "investReceivedInterestAmount", r2(gotI), "investTotalAmount", r2(total), "investCount", mine.size(),
                "rechargeAmount", u.get("_recharged"), "cashAmount", u.get("_cashed"), "nextRepayDate", next,
                "bankCardCount", u.getJSONArray("_cards").size(), "ypUsrFlag", u.get("ypUsrFlag"),
                "notReadMsgCount", unread(u));
    }

    static int unread(JSONObject u) {
        int n = 0;
        for (Object o : u.getJSONArray("_messages")) {
            n += ((JSONObject) o).getIntValue("status") == 2 ? 0 : 1;
        }
        return n;
    }

    static JSONObject byId(JSONArray list, String id) {
        for (Object o : list) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(trim(id))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject tickets(JSONObject u) {
        JSONArray unused = new JSONArray(), used = new JSONArray(), expired = new JSONArray();
        for (Object o : u.getJSONArray("_tickets")) {
            JSONObject t = (JSONObject) o;
            (t.containsKey("useDate") ? used : t.getLongValue("deadline") < System.currentTimeMillis() ? expired : unused).add(t);
        }
        return obj("unused", unused, "used", used, "expired", expired);
    }

    // ---------------------------------------------------------------- routes

    private static final String PUBLIC = " app/user/login.htm app/user/register.htm app/user/logout.htm"
            + " app/user/sendRegisterCode.htm app/user/sendResetCode.htm app/user/checkResetCode.htm"
            + " app/user/resetPassword.htm app/user/setDeviceToken.htm app/home.htm app/info/creditGrades.htm"
            + " app/info/securities.htm app/info/notices.htm app/info/aboutUs.htm app/info/platform.htm"
            + " app/info/bbs.htm app/info/serviceAdverts.htm app/agreement/user.htm app/agreement/privacy.htm"
            + " app/feedback.htm app/borrow/lendList.htm app/borrow/pastList.htm app/borrow/detail.htm"
            + " app/borrow/borrower.htm app/borrow/images.htm app/borrow/investors.htm app/borrow/comments.htm"
            + " app/reward/useRules.htm app/reward/getRules.htm app/reward/registerRules.htm app/ticket/rules.htm"
            + " app/yeepay/gateway.htm app/yeepay/gatewayCallback.htm ";

    private Object route(String p, Map<String, String> f, String session) {
        String name = session == null ? null : sessions.get(session);
        JSONObject u = name == null ? null : users.get(name);
        if (u == null && !PUBLIC.contains(" " + p + " ")) {
            return fail("nologinexception");
        }
        if (p.startsWith("app/accounting/sync/")) {
            return sync(u, p.substring(20), f);
        }
        if (p.startsWith("app/yeepay/")) {
            return yeepay(u, p.substring(11), f);
        }
        if (p.startsWith("app/trust/")) {
            return ok(u.getIntValue("ypUsrFlag") == 1 ? obj("usrId", u.get("userName"), "usrName", u.get("realName"),
                    "idNo", u.get("cardId"), "usrCustId", u.get("_ypUsrId"), "transactionUrl", base + "app/yeepay/gateway.htm") : null);
        }
        switch (p) {
            // ------------------------------------------------ users
            case "app/user/login.htm": {
                JSONObject found = findUser(f.get("userName"));
                if (found == null || !found.getString("_password").equals(trim(f.get("password")))) {
                    return fail("用户名或密码错误");
                }
                sessions.put(session, found.getString("userName"));
                return ok("登录成功", null);
            }
            case "app/user/logout.htm":
                sessions.remove(session);
                return ok("已退出登录", null);
            case "app/user/sendRegisterCode.htm": {
                if (empty(f.get("userName")) || findUser(f.get("userName")) != null) {
                    return fail("用户名已存在");
                }
                if (empty(f.get("mobile")) || findUser(f.get("mobile")) != null) {
                    return fail("手机号已注册");
                }
                sendCode(trim(f.get("mobile")));
                return ok("验证码已发送", null);
            }
            case "app/user/register.htm": {
                String userName = trim(f.get("userName")), phone = trim(f.get("telephone"));
                if (empty(userName) || empty(phone) || empty(f.get("password"))) {
                    return fail("请填写完整的注册信息");
                }
                if (findUser(userName) != null || findUser(phone) != null) {
                    return fail("用户名或手机号已注册");
                }
                if (!checkCode(phone, f.get("verifyCode"))) {
                    return fail("验证码错误");
                }
                JSONObject nu = newUser(userName, phone, f.get("password"));
                JSONArray reds = new JSONArray(), tickets = new JSONArray();
                JSONObject gift = seed.getJSONObject("registerRules");
                for (Object o : gift.getJSONArray("rules")) {
                    reds.add(red(nu, 1, ((JSONObject) o).getDoubleValue("rewardMoneyRecharge")));
                }
                for (Object o : gift.getJSONArray("ticketRules")) {
                    JSONObject r = (JSONObject) o;
                    tickets.add(ticket(nu, r.getDoubleValue("rewardMoneyRecharge"), r.getDoubleValue("useMoney"), r.getIntValue("days")));
                }
                JSONObject recommender = empty(f.get("recommendCode")) ? null : findUser(f.get("recommendCode"));
                if (recommender != null) {
                    double money = seed.getJSONObject("recommend").getDoubleValue("rewardsMoney");
                    red(recommender, 7, money);
                    recommender.getJSONArray("_recommended").add(obj("newUserName", userName, "rewardsMoney", money));
                }
                sessions.put(session, userName);
                return ok("注册成功", obj("userName", userName, "reds", reds, "tickets", tickets));
            }
            case "app/user/sendResetCode.htm": {
                JSONObject found = findUser(f.get("userName"));
                if (found == null) {
                    return fail("该手机号未注册");
                }
                sendCode(found.getString("telephone"));
                return ok("验证码已发送", null);
            }
            case "app/user/checkResetCode.htm": {
                JSONObject found = findUser(f.get("email"));
                String card = found == null ? null : found.getString("cardId");
                if (found != null && !(card == null ? "0000" : card.substring(card.length() - 4)).equalsIgnoreCase(trim(f.get("cardNo")))) {
                    return fail("身份证号不正确");
                }
                if (found == null || !checkCode(found.getString("telephone"), f.get("verifyCode"))) {
                    return fail("验证码错误");
                }
                found.put("_resetAllowed", true);
                return ok("验证通过", null);
            }
            case "app/user/resetPassword.htm": {
                JSONObject found = findUser(f.get("email"));
                if (found == null || !found.getBooleanValue("_resetAllowed") || empty(f.get("password"))) {
                    return fail("请先完成验证");
                }
                found.put("_password", trim(f.get("password")));
                found.remove("_resetAllowed");
                return ok("密码重置成功", null);
            }
            case "app/user/modifyPassword.htm":
                if (!u.getString("_password").equals(trim(f.get("passwordOld")))) {
                    return fail("原密码错误");
                }
                if (empty(f.get("password"))) {
                    return fail("新密码不能为空");
                }
                u.put("_password", trim(f.get("password")));
                return ok("密码修改成功", null);
            case "app/user/baseInfo.htm":
                return ok(accountOf(u));
            case "app/user/userInfo.htm":
                return ok(pub(u));
            case "app/user/asset.htm": {
                JSONObject a = accountOf(u);
                JSONObject data = new JSONObject(true);
                data.putAll(a);
                data.put("account", a);
                return ok(data);
            }
            case "app/user/vipInfo.htm": {
                JSONObject vip = seed.getJSONObject("vip");
                JSONObject record = pub(vip);
                record.put("balanceAmount", u.getDouble("_balance"));
                record.put("userVip", u.containsKey("_vipExpire") ? obj("expireDate", u.get("_vipExpire")) : null);
                double maxRed = 0, maxRate = 0;
                for (Object o : vip.getJSONArray("reds")) {
                    maxRed = Math.max(maxRed, ((JSONObject) o).getDoubleValue("amount"));
                }
                for (Object o : vip.getJSONArray("tickets")) {
                    maxRate = Math.max(maxRate, ((JSONObject) o).getDoubleValue("yearRate"));
                }
                return ok(obj("vipRecord", record, "rule", obj("rewardMoneyVip", maxRed), "ruleCount", vip.getJSONArray("reds").size(),
                        "ticketRules", obj("rewardMoneyRecharge", maxRate), "ticketCount", vip.getJSONArray("tickets").size()));
            }
            case "app/user/investStatistics.htm": {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                try {
                    year = Integer.parseInt(f.get("currentYear").trim());
                } catch (Exception ignored) {
                }
                JSONArray months = new JSONArray();
                double[] interest = new double[12];
                for (int m = 1; m <= 12; m++) {
                    months.add(m + "月");
                }
                for (Object o : investsOf(u)) {
                    for (Object q : plans((JSONObject) o)) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(((JSONObject) q).getLongValue("receiveDate"));
                        if (c.get(Calendar.YEAR) == year) {
                            interest[c.get(Calendar.MONTH)] += ((JSONObject) q).getDoubleValue("receiveInterestAmount");
                        }
                    }
                }
                JSONArray rates = new JSONArray();
                for (double d : interest) {
                    rates.add(r2(d));
                }
                return ok(obj("investMap", obj("monthJson", months.toJSONString(), "interestJson", rates.toJSONString())));
            }
            case "app/user/realName.htm": {
                String card = trim(f.get("cardId"));
                if (empty(f.get("realName")) || card == null || (card.length() != 15 && card.length() != 18)) {
                    return fail("请填写正确的姓名和身份证号");
                }
                u.put("realName", trim(f.get("realName")));
                u.put("cardId", card);
                u.put("realNameFlg", 1);
                return ok("实名认证成功", null);
            }
            case "app/user/setPatternLock.htm": {
                String lock = trim(f.get("androidPatternLock"));
                if (empty(lock)) {
                    return fail("手势密码不能为空");
                }
                if ("-1".equals(lock)) {
                    u.remove("_pattern");
                    u.put("androidPatternLockFlag", 0);
                    return ok("手势密码已关闭", null);
                }
                u.put("_pattern", lock);
                u.put("androidPatternLockFlag", 1);
                return ok("手势密码设置成功", null);
            }
            case "app/user/checkPatternLock.htm":
                return trim(f.get("androidPatternLock")) != null && trim(f.get("androidPatternLock")).equals(u.getString("_pattern"))
                        ? ok("验证成功", null) : fail("手势密码错误");
            case "app/user/setTradePassword.htm":
                if (empty(f.get("tradePassword"))) {
                    return fail("交易密码不能为空");
                }
                if (f.get("password") != null && !trim(f.get("password")).equals(u.getString("_password"))) {
                    return fail("登录密码错误");
                }
                u.put("_tradePassword", trim(f.get("tradePassword")));
                u.put("tradePasswordFlg", 1);
                return ok("交易密码设置成功", null);
            case "app/user/checkTradePassword.htm":
            case "app/user/verifyTradePassword.htm": {
                String pw = trim(f.containsKey("tradePassword") ? f.get("tradePassword") : f.get("tradePwd"));
                if (u.getBooleanValue("_tradeResetAllowed") && !empty(pw)) {
                    u.remove("_tradeResetAllowed");
                    u.put("_tradePassword", pw);
                    u.put("tradePasswordFlg", 1);
                    return ok("交易密码设置成功", null);
                }
                return pw != null && pw.equals(u.getString("_tradePassword")) ? ok("验证成功", null) : fail("交易密码错误");
            }
            case "app/user/modifyTradePassword.htm":
                if (u.getString("_tradePassword") != null && !u.getString("_tradePassword").equals(trim(f.get("passwordOld")))) {
                    return fail("原交易密码错误");
                }
                if (empty(f.get("password"))) {
                    return fail("新交易密码不能为空");
                }
                u.put("_tradePassword", trim(f.get("password")));
                u.put("tradePasswordFlg", 1);
                return ok("交易密码修改成功", null);
            case "app/user/checkPassword.htm":
                if (!u.getString("_password").equals(trim(f.get("password")))) {
                    return fail("登录密码错误");
                }
                sendCode(u.getString("telephone"));
                return ok("验证码已发送", null);
            case "app/user/uploadAvatar.htm": {
                String file = f.containsKey("img") ? f.get("img") : f.get("fileName");
                if (empty(file)) {
                    return fail("请选择头像");
                }
                u.put("photoFileId", "upload/avatar/" + u.get("id") + "/" + nextId++ + "/" + file);
                if (f.containsKey("img:file")) {
                    files.put(u.getString("photoFileId"), f.get("img:file").getBytes(StandardCharsets.ISO_8859_1));
                }
                return ok("头像上传成功", obj("photoFileId", u.get("photoFileId")));
            }
            case "app/user/setDeviceToken.htm": {
                JSONObject found = findUser(f.get("userName"));
                if (found == null) {
                    return fail("用户不存在");
                }
                found.put("_deviceToken", f.get("androidDeviceToken"));
                return ok(null);
            }
            case "app/user/recommend.htm": {
                JSONArray list = u.getJSONArray("_recommended");
                double total = 0;
                for (Object o : list) {
                    total += ((JSONObject) o).getDoubleValue("rewardsMoney");
                }
                int order = 1;
                for (JSONObject other : users.values()) {
                    order += other.getJSONArray("_recommended").size() > list.size() ? 1 : 0;
                }
                JSONObject o = ok(null);
                o.put("userRecommendMain", obj("totalRewardsMoney", r2(total), "recommendNum", list.size(), "order", order));
                o.put("recommendContents", seed.getJSONObject("recommend").getString("recommendContents"));
                o.put("recommendUrl", seed.getJSONObject("platform").getString("platUrl") + "/register?recommendCode=" + u.get("recommendCode"));
                o.put("activitys", list);
                return o;
            }
            // ------------------------------------------------ codes
            case "app/code/sendEmailCode.htm":
            case "app/code/sendTargetVerifyCode.htm": {
                String target = trim(f.get("receptionTarget"));
                if (empty(target)) {
                    return fail("请输入接收地址");
                }
                JSONObject other = "0".equals(f.get("codeType")) ? findUser(target) : null;
                if (other != null) {
                    return fail("该手机号已被使用");
                }
                sendCode(target);
                return ok("验证码已发送", null);
            }
            case "app/code/sendVerifyCode.htm": {
                String target = u.getString("1".equals(f.get("codeType")) ? "email" : "telephone");
                if (target == null) {
                    return fail("尚未绑定邮箱");
                }
                sendCode(target);
                return ok("验证码已发送", null);
            }
            case "app/code/checkVerifyCode.htm":
                if (!checkCode(u.getString("1".equals(f.get("codeType")) ? "email" : "telephone"), f.get("verifyCode"))) {
                    return fail("验证码错误");
                }
                u.put("2".equals(f.get("bizType")) ? "_tradeResetAllowed" : "_oldVerified", true);
                return ok("验证通过", null);
            case "app/code/checkTargetVerifyCode.htm": {
                String target = trim(f.get("receptionTarget"));
                if (!u.getBooleanValue("_oldVerified")) {
                    return fail("请先验证原手机号");
                }
                if (findUser(target) != null || !checkCode(target, f.get("verifyCode"))) {
                    return fail("验证码错误");
                }
                u.remove("_oldVerified");
                u.put("telephone", target);
                return ok("手机号修改成功", null);
            }
            case "app/code/checkEmailCode.htm": {
                String target = trim(f.get("receptionTarget"));
                if (!checkCode(target, f.get("verifyCode"))) {
                    return fail("验证码错误");
                }
                u.remove("_oldVerified");
                u.put("email", target);
                u.put("emailFlg", 1);
                return ok("邮箱绑定成功", null);
            }
            // ------------------------------------------------ platform information
            case "app/home.htm": {
                JSONArray list = new JSONArray();
                double lent = 0, interest = 0;
                for (JSONObject b : borrows.values()) {
                    if (b.getIntValue("status") == 6) {
                        list.add(borrowView(b));
                    }
                    lent += b.getDoubleValue("borrowAmount") - b.getDoubleValue("balancePart");
                }
                for (Object o : invests) {
                    double[] s = sums((JSONObject) o);
                    interest += s[1] + s[3];
                }
                return ok(obj("adverts", seed.get("adverts"), "borrowList", list,
                        "centerDataMap", obj("BORROW_AMOUNT", r2(lent), "REPAY_INTEREST_AMOUNT", r2(interest))));
            }
            case "app/info/creditGrades.htm": {
                JSONObject o = ok(null);
                o.put("grades", seed.get("creditGrades"));
                return o;
            }
            case "app/info/securities.htm":
                return ok(seed.get("securities"));
            case "app/info/notices.htm":
                return ok(page(seed.getJSONArray("notices"), f.get("currentPage")));
            case "app/info/aboutUs.htm":
                return ok(seed.get("aboutUs"));
            case "app/info/platform.htm":
                return ok(seed.get("platform"));
            case "app/info/serviceAdverts.htm":
                return ok(obj("adverts", seed.get("serviceAdverts")));
            case "app/info/bbs.htm":
                return ok(obj("url", seed.get("bbsUrl")));
            case "app/agreement/user.htm":
                return ok(obj("agreement", obj("content", seed.getJSONObject("agreements").get("user"))));
            case "app/agreement/privacy.htm":
                return ok(obj("agreement", obj("content", seed.getJSONObject("agreements").get("privacy"))));
            case "app/feedback.htm":
                if (empty(f.get("content"))) {
                    return fail("请填写反馈内容");
                }
                feedbacks.add(obj("userName", name, "title", f.get("title"), "content", f.get("content"),
                        "contact", f.get("contact"), "createDate", System.currentTimeMillis()));
                return ok("感谢您的反馈", null);
            // ------------------------------------------------ borrows
            case "app/borrow/lendList.htm":
            case "app/borrow/pastList.htm": {
                boolean past = p.endsWith("pastList.htm");
                JSONArray all = new JSONArray(), fresh = new JSONArray();
                for (JSONObject b : borrows.values()) {
                    boolean done = b.getIntValue("status") >= 14;
                    if (done == past) {
                        (!past && b.getIntValue("newUserOnlyFlag") == 1 ? fresh : all).add(borrowView(b));
                    }
                }
                JSONObject lends = page(all, f.get("currentPage"));
                return ok(obj("newUserLends", obj("list", lends.getIntValue("currentPage") == 1 ? fresh : new JSONArray()), "lends", lends));
            }
            case "app/borrow/detail.htm":
            case "app/borrow/borrower.htm":
            case "app/borrow/images.htm":
            case "app/borrow/investors.htm":
            case "app/borrow/comments.htm":
            case "app/borrow/commentSubmit.htm":
            case "app/invest/maxAmount.htm":
            case "app/invest/submit.htm": {
                JSONObject b = borrows.get((int) num(f, "borrowId"));
                if (b == null) {
                    return fail("借款不存在");
                }
                return borrow(p, b, u, f);
            }
            // ------------------------------------------------ the user's investments
            case "app/invest/investing.htm":
            case "app/invest/receiving.htm":
            case "app/invest/received.htm": {
                int g = p.endsWith("investing.htm") ? 1 : p.endsWith("receiving.htm") ? 2 : 3;
                JSONArray list = new JSONArray();
                for (Object o : investsOf(u)) {
                    JSONObject inv = (JSONObject) o;
                    if (group(inv) == g) {
                        JSONObject v = borrowView(borrows.get(inv.getInteger("borrowId")));
                        double[] s = sums(inv);
                        JSONArray plan = plans(inv);
                        int periods = plan.size();
                        v.putAll(obj("id", inv.get("id"), "effectInvestAmount", inv.get("investAmount"),
                                "investDateStr", inv.get("investDateStr"), "awaitCapitalAmount", r2(s[0]),
                                "awaitInterestAmount", r2(s[1]), "actualReceivedCapitalAmount", r2(s[2]),
                                "actualReceivedInterestAmount", r2(s[3]), "totalPeriod", periods,
                                "awaitPeriod", periods - (int) plan.stream().filter(q -> ((JSONObject) q).getIntValue("receiveStatus") == 1).count(),
                                "nextRepayDate", (long) s[4], "nextRepayDateStr", s[4] > 0 ? String.format("%tF", (long) s[4]) : "--",
                                "actualReceivedAmount", r2(s[2] + s[3]), "investCompleteDateStr", periods > 0
                                        ? String.format("%tF", plan.getJSONObject(periods - 1).getLongValue("receiveDate")) : "--"));
                        list.add(v);
                    }
                }
                JSONArray pageList = page(list, f.get("currentPage")).getJSONArray("list");
                return ok(pageList);
            }
            case "app/invest/summary.htm": {
                int[] n = new int[4];
                for (Object o : investsOf(u)) {
                    n[group((JSONObject) o)]++;
                }
                return ok(obj("userInvest", obj("investing", n[1], "receiving", n[2], "received", n[3])));
            }
            case "app/invest/detail.htm":
            case "app/agreement/borrow.htm": {
                JSONObject inv = byId(investsOf(u), f.get("investId"));
                if (inv == null) {
                    return fail("投资记录不存在");
                }
                JSONObject b = borrows.get(inv.getInteger("borrowId"));
                double[] s = sums(inv);
                JSONObject record = obj("id", inv.get("id"), "borrowId", b.get("id"), "investAmount", inv.get("investAmount"),
                        "effectInvestAmount", inv.get("investAmount"), "investDateStr", inv.get("investDateStr"),
                        "actualReceivedAmount", r2(s[2] + s[3]), "awaitCapitalAmount", r2(s[0]), "awaitInterestAmount", r2(s[1]),
                        "receiveAmount", r2(s[0] + s[1] + s[2] + s[3]));
                if (p.equals("app/invest/detail.htm")) {
                    return ok(obj("investRecord", record, "repaymentName", b.getIntValue("repayType") == 1 ? "等本等息" : b.getIntValue("repayType") == 2 ? "逐月付息到期还本" : "到期还本付息",
                            "receivePlanList", plans(inv)));
                }
                JSONArray plans = plans(inv);
                JSONObject borrow = obj("lendingDate", b.get("_lendingDate"), "borrowPeriod", b.get("borrowPeriod"),
                        "borrowPeriodUnit", b.get("borrowPeriodUnit"), "purposeName", b.get("purposeName"), "rate", b.get("rate"),
                        "valueDate", b.get("_lendingDate"), "repayType", b.get("repayType"),
                        "lastRepayDate", plans.isEmpty() ? null : plans.getJSONObject(plans.size() - 1).get("receiveDate"));
                JSONArray investList = new JSONArray();
                for (Object o : invests) {
                    JSONObject other = (JSONObject) o;
                    if (other.getInteger("borrowId").equals(b.getInteger("id"))) {
                        investList.add(obj("id", other.getString("id"), "userName", other.get("userName"), "effectInvestAmount", other.get("investAmount")));
                    }
                }
                JSONObject owner = b.getJSONObject("borrower").getJSONObject("borrowUser");
                return ok(obj("agreementVo", obj("agreementNo", "JK" + b.get("id") + "-" + inv.get("id"), "investId", inv.getString("id"),
                        "borrow", borrow, "borrowUser", obj("realName", owner.get("realName"), "cardId", owner.get("cardId"), "userName", owner.get("userName")),
                        "investUser", obj("realName", u.get("realName"), "cardId", u.get("cardId")),
                        "investList", investList, "investRecord", record)));
            }
            // ------------------------------------------------ funds
            case "app/fund/bankCards.htm": {
                JSONObject data = new JSONObject(true);
                data.put("bankCardList", u.get("_cards"));
                data.putAll(seed.getJSONObject("cash"));
                data.putAll(obj("balanceAmount", u.get("_balance"), "realNameFlg", u.get("realNameFlg"), "tradePwdFlg", u.get("tradePasswordFlg")));
                return ok(data);
            }
            case "app/fund/banks.htm":
                return ok(obj("bankCardList", seed.get("banks")));
            case "app/fund/deleteBankCard.htm": {
                JSONObject card = byId(u.getJSONArray("_cards"), f.get("bankcardId"));
                if (card == null) {
                    return fail("银行卡不存在");
                }
                u.getJSONArray("_cards").remove(card);
                return ok("银行卡已删除", null);
            }
            case "app/fund/saveBankCard.htm": {
                if (empty(f.get("bankCardNo")) || empty(f.get("bankCode"))) {
                    return fail("请填写银行卡信息");
                }
                JSONObject card = f.containsKey("id") ? byId(u.getJSONArray("_cards"), f.get("id")) : null;
                if (card == null) {
                    card = obj("id", nextId++);
                    u.getJSONArray("_cards").add(card);
                }
                card.putAll(obj("bankCode", f.get("bankCode"), "bankName", f.get("bankName"), "bankCardNo", trim(f.get("bankCardNo")),
                        "bankProvince", f.get("bankProvince"), "bankCity", f.get("bankCity"), "subBankName", f.get("subBankName")));
                return ok("银行卡已保存", null);
            }
            case "app/fund/withdraw.htm": {
                if (u.getString("_tradePassword") == null || !u.getString("_tradePassword").equals(trim(f.get("tradePwd")))) {
                    return fail("交易密码错误");
                }
                JSONObject op = obj("type", "applyCash", "cashAmount", f.get("cashAmount"));
                String error = check(u, op);
                if (error != null) {
                    return fail(error);
                }
                complete(u, op);
                return ok("提现成功", null);
            }
            case "app/fund/tradeRecords.htm":
                return ok(page(u.getJSONArray("_trades"), f.get("currentPage")));
            // ------------------------------------------------ messages
            case "app/message/list.htm":
                return ok(page(u.getJSONArray("_messages"), f.get("currentPage")));
            case "app/message/activityList.htm":
                return ok(obj("list", new JSONArray()));
            case "app/message/read.htm":
            case "app/message/delete.htm": {
                JSONObject m = byId(u.getJSONArray("_messages"), f.get("id"));
                if (m == null) {
                    return fail("消息不存在");
                }
                if (p.endsWith("read.htm")) {
                    m.put("status", 2);
                } else {
                    u.getJSONArray("_messages").remove(m);
                }
                return ok(null);
            }
            case "app/message/readAll.htm":
                for (Object o : u.getJSONArray("_messages")) {
                    ((JSONObject) o).put("status", 2);
                }
                return ok(null);
            // ------------------------------------------------ red envelopes and coupons
            case "app/reward/account.htm":
                return ok(obj("userAccount", obj("remainRedEnvelopeAmount", u.get("_redRemain"), "obtainedRedEnvelopeAmount", u.get("_redObtained"),
                        "beenUsedRedEnvelopeAmount", u.get("_redUsed"), "beenFrozenedRedEnvelopeAmount", 0),
                        "rewards", u.get("_rewards"), "useHistory", u.get("_redUses")));
            case "app/reward/useRules.htm":
                return ok(obj("isVip", u == null ? 0 : u.get("vipFlag"), "useRules", seed.get("useRules")));
            case "app/reward/getRules.htm":
                return ok(obj("isVip", u == null ? 0 : u.get("vipFlag"), "getRules", seed.get("2".equals(trim(f.get("itemType"))) ? "rechargeRules" : "tenderRules")));
            case "app/reward/registerRules.htm":
            case "app/ticket/rules.htm":
                return ok(seed.get("registerRules"));
            case "app/ticket/list.htm":
            case "app/ticket/used.htm":
            case "app/ticket/usable.htm":
                return ok(tickets(u));
            default:
                return null;
        }
    }

    private Object borrow(String p, JSONObject b, JSONObject u, Map<String, String> f) {
        switch (p) {
            case "app/borrow/detail.htm":
                return ok(obj("borrow", borrowView(b)));
            case "app/borrow/borrower.htm": {
                JSONObject data = new JSONObject(true);
                data.putAll(b.getJSONObject("borrower"));
                data.put("borrow", obj("purposeName", b.get("purposeName"), "description", b.get("description")));
                return ok(data);
            }
            case "app/borrow/images.htm":
                return ok(obj("lendImageList", b.get("images")));
            case "app/borrow/investors.htm": {
                JSONArray list = new JSONArray();
                for (Object o : invests) {
                    JSONObject inv = (JSONObject) o;
                    if (inv.getInteger("borrowId").equals(b.getInteger("id"))) {
                        list.add(0, obj("userName", inv.get("userName"), "effectInvestAmount", inv.get("investAmount"), "investDateStr", inv.get("investDateStr")));
                    }
                }
                return ok(obj("investList", list));
            }
            case "app/borrow/comments.htm": {
                JSONArray list = new JSONArray();
                for (Object o : comments) {
                    if (((JSONObject) o).getInteger("borrowId").equals(b.getInteger("id"))) {
                        list.add(o);
                    }
                }
                return ok(obj("messages", list));
            }
            case "app/borrow/commentSubmit.htm":
                if (empty(f.get("content"))) {
                    return fail("评论内容不能为空");
                }
                comments.add(obj("borrowId", b.get("id"), "content", f.get("content"), "type", (int) num(f, "type"),
                        "userName", u.get("userName"), "replyNum", 0, "createDateStr", String.format("%tF", System.currentTimeMillis())));
                return ok("评论成功", null);
            case "app/invest/maxAmount.htm": {
                // the borrow's per-investment limit is the client's own check (TenderFragment)
                double max = Math.min(b.getDoubleValue("balancePart"), u.getDoubleValue("_balance") + u.getDoubleValue("_redRemain"));
                return ok(b.getIntValue("status") == 6 ? (int) Math.floor(max) : 0);
            }
            default: { // app/invest/submit.htm
                if (u.getString("_tradePassword") == null || !u.getString("_tradePassword").equals(trim(f.get("tradePwd")))) {
                    return fail("交易密码错误");
                }
                JSONObject op = obj("type", "submitInvest", "borrowId", b.get("id"), "investPart", f.get("investPart"));
                String error = check(u, op);
                return error != null ? fail(error) : ok("投资成功", complete(u, op));
            }
        }
    }

    // ---------------------------------------------------------------- Yeepay escrow

    private Object yeepay(JSONObject u, String call, Map<String, String> f) {
        // A pending operation is completed as soon as this page is requested, and the answer is an
        // immediate redirect to the callback; the real Yeepay gateway first shows its own pages
        // for the user to fill in.
        if (call.equals("gateway.htm")) {
            String req = f.get("req");
            JSONObject op = req == null ? null : ops.get(req.replaceAll("(?s).*<requestNo>(.*)</requestNo>.*", "$1"));
            if (op == null || !Integer.toHexString(req.hashCode()).equals(f.get("sign"))) {
                return "<html><body><p>请求无效</p></body></html>";
            }
            if ("pending".equals(op.getString("state"))) {
                JSONObject owner = users.get(op.getString("userName"));
                if ("bindBankCard".equals(op.getString("type")) && !empty(f.get("bankCardNo"))) {
                    op.put("bankCardNo", f.get("bankCardNo"));
                    op.put("bankCode", f.get("bankCode"));
                }
                if ("yeepayEditPassword".equals(op.getString("type")) && !empty(f.get("tradePassword"))) {
                    op.put("tradePassword", f.get("tradePassword"));
                }
                String error = check(owner, op);
                if (error == null) {
                    op.put("result", complete(owner, op));
                    op.put("state", "done");
                } else {
                    op.put("state", "failed");
                    op.put("error", error);
                }
            }
            return "redirect:" + base + "app/yeepay/gatewayCallback.htm";
        }
        if (call.equals("gatewayCallback.htm")) {
            return "<html><body><p>处理完成，正在返回…</p></body></html>";
        }
        if (call.equals("queryCallBackResult.htm")) {
            JSONObject op = ops.get(trim(f.get("requestNo")));
            if (op == null || !op.getString("userName").equals(u.getString("userName"))) {
                return fail("业务流水不存在");
            }
            if (!"done".equals(op.getString("state"))) {
                return fail("failed".equals(op.getString("state")) ? op.getString("error") : "处理中");
            }
            return ok(op.get("result"));
        }
        String type = call.replace(".htm", "");
        JSONObject op = obj("type", type);
        for (String k : new String[]{"realName", "idCardNo", "rechargeAmount", "cashAmount", "cashMode", "borrowId", "investPart", "deductionAmount"}) {
            if (f.containsKey(k)) {
                op.put(k, trim(f.get(k)));
            }
        }
        if (!" yeepayRegisterSubmit yeepayRecharge applyCash submitInvest buyVip bindBankCard yeepayEditPassword ".contains(" " + type + " ")) {
            return null;
        }
        String error;
        try {
            error = check(u, op);
        } catch (NumberFormatException e) {
            error = "金额有误";
        }
        if (error != null) {
            return fail(error);
        }
        String requestNo = String.valueOf(nextId++);
        op.putAll(obj("requestNo", requestNo, "userName", u.getString("userName"), "state", "pending"));
        ops.put(requestNo, op);
        String req = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request platformNo=\"iloans\"><requestNo>" + requestNo
                + "</requestNo><platformUserNo>" + u.get("userName") + "</platformUserNo><service>" + type + "</service></request>";
        String gateway = base + "app/yeepay/gateway.htm";
        return ok("请求已受理", obj("req", req, "sign", Integer.toHexString(req.hashCode()), "requestUrl", gateway, "transactionUrl", gateway));
    }

    /** Why the operation can't be done now, or null. */
    private String check(JSONObject u, JSONObject op) {
        String type = op.getString("type");
        boolean opened = u.getIntValue("ypUsrFlag") == 1;
        if (type.equals("yeepayRegisterSubmit")) {
            String card = op.getString("idCardNo");
            if (opened) {
                return "已开通托管账户";
            }
            return empty(op.getString("realName")) || card == null || (card.length() != 15 && card.length() != 18) ? "请填写正确的姓名和身份证号" : null;
        }
        if (!opened) {
            return "请先开通托管账户";
        }
        double balance = u.getDoubleValue("_balance");
        switch (type) {
            case "yeepayRecharge": {
                double amount = op.getDoubleValue("rechargeAmount");
                return !(amount > 0) ? "充值金额有误" : null;
            }
            case "applyCash": {
                double amount = op.getDoubleValue("cashAmount");
                return !(amount > 0) ? "提现金额有误" : amount > balance ? "可用余额不足" : u.getJSONArray("_cards").isEmpty() ? "请先绑定银行卡" : null;
            }
            case "submitInvest": {
                JSONObject b = borrows.get(op.getInteger("borrowId"));
                double amount = op.getDoubleValue("investPart"), deduction = op.getDoubleValue("deductionAmount");
                if (b == null || b.getIntValue("status") != 6) {
                    return "该借款当前不可投资";
                }
                double left = b.getDoubleValue("balancePart");
                if (!(amount > 0) || amount > left || (amount < b.getDoubleValue("minInvestPart") && amount != left)) {
                    return "投资金额有误";
                }
                if (amount > b.getDoubleValue("investLimit")) {
                    return "投资金额超过限额";
                }
                if (deduction > u.getDoubleValue("_redRemain") || deduction > reward(rule(seed.getJSONArray("useRules"), "amountBidMoney", amount), u)) {
                    return "红包抵扣金额有误";
                }
                return amount - deduction > balance ? "可用余额不足" : null;
            }
            case "buyVip":
                return vipFee() > balance ? "可用余额不足" : null;
            case "bindBankCard":
                return u.getJSONArray("_cards").isEmpty() ? null : "已绑定银行卡";
            default:
                return null;
        }
    }

    private double vipFee() {
        JSONObject vip = seed.getJSONObject("vip");
        double discount = vip.getDoubleValue("vipServiceDiscount");
        return r2(vip.getDoubleValue("vipServiceAmount") * (discount == 0 ? 1 : discount / 10));
    }

    /** Does the operation and returns what queryCallBackResult reports. */
    private JSONObject complete(JSONObject u, JSONObject op) {
        String type = op.getString("type");
        JSONArray reds = new JSONArray(), tickets = new JSONArray();
        JSONObject result = obj("messageType", type, "state", 0);
        String title;
        switch (type) {
            case "yeepayRegisterSubmit":
                result.put("messageType", "yeepayRegister");
                u.putAll(obj("realName", op.get("realName"), "cardId", op.get("idCardNo"), "realNameFlg", 1, "ypUsrFlag", 1, "cpUsrFlag", 1,
                        "_ypUsrId", "YB" + u.get("id")));
                title = "托管账户开通成功";
                break;
            case "yeepayRecharge": {
                double amount = op.getDoubleValue("rechargeAmount");
                u.put("_balance", u.getDoubleValue("_balance") + amount);
                u.put("_recharged", r2(u.getDoubleValue("_recharged") + amount));
                trade(u, 0, amount, 0, "充值");
                double money = reward(rule(seed.getJSONArray("rechargeRules"), "amountRechargeMoney", amount), u);
                if (money > 0) {
                    reds.add(red(u, 2, money));
                }
                title = "充值成功";
                break;
            }
            case "applyCash": {
                double amount = op.getDoubleValue("cashAmount");
                u.put("_balance", u.getDoubleValue("_balance") - amount);
                u.put("_cashed", r2(u.getDoubleValue("_cashed") + amount));
                trade(u, 1, amount, 1, "IMMEDIATE".equals(op.getString("cashMode")) ? "快速提现" : "提现");
                result.put("messageType", "yeepayCash");
                title = "提现申请成功";
                break;
            }
            case "submitInvest": {
                JSONObject b = borrows.get(op.getInteger("borrowId"));
                double amount = op.getDoubleValue("investPart"), deduction = op.getDoubleValue("deductionAmount");
                long now = System.currentTimeMillis();
                JSONObject inv = obj("id", String.valueOf(nextId++), "borrowId", b.get("id"), "userName", u.get("userName"),
                        "investAmount", amount, "deductionAmount", deduction, "investDate", now, "investDateStr", String.format("%tF", now));
                invests.add(inv);
                u.put("_balance", u.getDoubleValue("_balance") - (amount - deduction));
                if (deduction > 0) {
                    u.put("_redRemain", r2(u.getDoubleValue("_redRemain") - deduction));
                    u.put("_redUsed", r2(u.getDoubleValue("_redUsed") + deduction));
                    u.getJSONArray("_redUses").add(0, obj("bibId", b.get("id"), "amount", deduction, "statue", 2, "createDate", now));
                }
                trade(u, 2, amount, 1, "投资" + b.getString("title") + (deduction > 0 ? "，红包抵扣" + deduction + "元" : ""));
                b.put("balancePart", r2(b.getDoubleValue("balancePart") - amount));
                if (b.getDoubleValue("balancePart") <= 0) {
                    b.put("status", 14);
                    b.put("_lendingDate", now);
                }
                double money = reward(rule(seed.getJSONArray("tenderRules"), "amountBidMoney", amount), u);
                if (money > 0) {
                    reds.add(red(u, 3, money));
                }
                result.put("messageType", "yeepayInvest");
                result.put("data", obj("borrowTitle", b.get("title"), "borrowPeriod", b.get("borrowPeriod"),
                        "borrowPeriodUnit", b.get("borrowPeriodUnit"), "rate", b.get("rate"), "effectInvestAmount", amount).toJSONString());
                title = "投资成功";
                break;
            }
            case "buyVip": {
                JSONObject vip = seed.getJSONObject("vip");
                double fee = vipFee();
                long from = Math.max(System.currentTimeMillis(), u.getLongValue("_vipExpire"));
                u.put("_balance", u.getDoubleValue("_balance") - fee);
                u.put("_vipExpire", from + vip.getIntValue("days") * DAY);
                u.put("vipFlag", 1);
                trade(u, 3, fee, 1, "购买VIP");
                for (Object o : vip.getJSONArray("reds")) {
                    reds.add(red(u, 4, ((JSONObject) o).getDoubleValue("amount")));
                }
                for (Object o : vip.getJSONArray("tickets")) {
                    JSONObject t = (JSONObject) o;
                    tickets.add(ticket(u, t.getDoubleValue("yearRate"), t.getDoubleValue("useMoney"), t.getIntValue("days")));
                }
                title = "VIP购买成功";
                break;
            }
            case "bindBankCard": {
                JSONObject bank = seed.getJSONArray("banks").getJSONObject(0);
                for (Object o : seed.getJSONArray("banks")) {
                    bank = ((JSONObject) o).getString("bankCode").equals(op.getString("bankCode")) ? (JSONObject) o : bank;
                }
                String no = op.containsKey("bankCardNo") ? op.getString("bankCardNo") : String.format("6222%012d", u.getIntValue("id"));
                u.getJSONArray("_cards").add(obj("id", nextId++, "bankCode", bank.get("bankCode"), "bankName", bank.get("bankName"), "bankCardNo", no));
                title = "银行卡绑定成功";
                break;
            }
            default: // yeepayEditPassword
                if (op.containsKey("tradePassword")) {
                    u.put("_tradePassword", op.getString("tradePassword"));
                }
                u.put("tradePasswordFlg", 1);
                title = "交易密码设置成功";
        }
        message(u, title, title);
        result.putAll(obj("title", title, "content", title));
        // Rewards are sent only when the operation gave some.
        if (!reds.isEmpty()) {
            result.put("reds", reds.toJSONString());
        }
        if (!tickets.isEmpty()) {
            result.put("tickets", tickets.toJSONString());
        }
        return result;
    }

    // ---------------------------------------------------------------- tally sync

    private Object sync(JSONObject u, String call, Map<String, String> f) {
        String kind = call.contains("Basic") || call.contains("BaseData") ? "base" : call.contains("Account") ? "account"
                : call.contains("Record") ? "record" : call.contains("Setup") ? "setup" : null;
        if (kind == null) {
            return null;
        }
        JSONObject store = u.getJSONObject("_sync");
        JSONArray stored = store.containsKey(kind) ? store.getJSONArray(kind) : new JSONArray();
        store.put(kind, stored);
        if (call.startsWith("syncDownload")) {
            return ok(stored);
        }
        if ("setup".equals(kind)) {
            stored.clear();
        }
        JSONArray content;
        try {
            content = JSON.parseArray(f.get("content"));
        } catch (Exception e) {
            return fail("数据格式有误");
        }
        for (Object o : content == null ? new JSONArray() : content) {
            JSONObject item = (JSONObject) o;
            int id = item.getIntValue("id");
            JSONObject old = id > 0 ? byId(stored, String.valueOf(id)) : null;
            if (old != null) {
                stored.remove(old);
            }
            if (item.getIntValue("oper") == 3) {
                continue;
            }
            if (id <= 0) {
                item.put("id", nextId++);
            }
            if ("base".equals(kind)) {
                item.putIfAbsent("systemFlag", 1); // what a user uploads is the user's own
            }
            JSONArray children = item.getJSONArray("children");
            for (int i = 0; children != null && i < children.size(); i++) {
                if (children.getJSONObject(i).getIntValue("id") <= 0) {
                    children.getJSONObject(i).put("id", nextId++);
                }
            }
            stored.add(item);
        }
        return ok("同步成功", null);
    }
}
