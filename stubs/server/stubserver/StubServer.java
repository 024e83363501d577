/*
 * Serves HTTP on the loopback address at the port of the SERVICE_URL setting. Requests to
 * /Service.ashx and /Files.ashx are read from the query, form or multipart body, logged, checked
 * against a per-class MD5 Mac for yesterday, today or tomorrow, and run by "Class.Command" through
 * call(), with the answer wrapped as {"Result":...,"data":...}. Other paths return uploaded files,
 * release downloads with byte ranges, small HTML pages built from rows, or a generated solid PNG.
 * start() keeps one instance per JVM, and copies from other class loaders forward their public
 * hooks to it by reflection.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Small working replacement of the company's backend (Service.ashx, Files.ashx, web pages, version service,
 * uploaded files) on 127.0.0.1, at the port that string SERVICE_URL in src/main/res/values/service.xml names.
 * One instance per JVM: {@link #start()}; stopped at JVM exit. Test hooks are the public methods below.
 */
@SuppressWarnings("unchecked")
public class StubServer extends Service {
    /** Class -> {Mac name, Mac password} as ServiceRequest computes Mac = MD5(Attribute + yyyyMMdd + password + name). */
    private static final Map<String, String[]> MACS = new HashMap<>();

    static {
        String table = "Orders 20161203,AlipayBusinessOrder 20160804,Alipay 20160804,AlipayPrec 20160804,WeiXinPay 20160804,"
                + "WeiXinPayPrec 20160804,UnionPay 20160804,UnionPayPrec 20160804,ResourcesDetails 20161103,UserAddress 20161123,"
                + "ShoppingCar 20161121,Rental 20160803,Register 20160803,Location 20160803,IncidentAccept 20160914,"
                + "NoticeInfo 20160908,CommunityNotificationTW 20160913,UserProposal:OUserProposal 20160822,"
                + "CostInfo:OCostInfo 20160826,Files:QualityManageFiles 20160324,BindUserInfo 20160906,OwnerBangDing 20160817,"
                + "VersionManage 20160516,Entrance_ZDYL 20170721";
        for (String entry : table.split(",")) {
            String[] parts = entry.split(" "), names = parts[0].split(":");
            MACS.put(names[0], new String[]{names[names.length - 1], parts[1]});
        }
    }

    private static StubServer instance;
    /** The running server when it was started from another class loader (e.g. a test sandbox), hooks forward to it. */
    private final Object remote;
    private final HttpServer http;
    private final List<String> log = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    /**
     * Starts the server once per JVM (later calls return the running one). The server itself always lives in the
     * system class loader's copy of this class; a copy loaded elsewhere (a Robolectric sandbox) gets a forwarder.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                Class<?> c = StubServer.class;
                try {
                    c = ClassLoader.getSystemClassLoader().loadClass(StubServer.class.getName());
                } catch (ClassNotFoundException e) {
                    // not on the system class path: this copy runs the server
                }
                instance = c == StubServer.class ? new StubServer(settings()) : new StubServer(c.getMethod("start").invoke(null));
            } catch (Exception e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
        }
        return instance;
    }

    public static StubServer instance() {
        return start();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub server at 127.0.0.1:" + start().port());
        Thread.currentThread().join();
    }

    private StubServer(Object remote) {
        this.remote = remote;
        http = null;
    }

    private StubServer(Map<String, String> conf) throws Exception {
        remote = null;
        url = conf.get("SERVICE_URL");
        webUrl = conf.get("SERVICE_WEB_URL");
        updateUrl = conf.get("SERVICE_UPDATE_URL");
        Seed.load(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(url).getPort()), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so its dispatcher thread is a daemon too and never holds the JVM open
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        t.join();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> http.stop(0)));
    }

    /** The strings of src/main/res/values/service.xml (looked up from the working directory upwards). */
    static Map<String, String> settings() throws Exception {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(), file = null;
        for (; dir != null; dir = dir.getParentFile())
            if ((file = new File(dir, "src/main/res/values/service.xml")).isFile()) break;
        if (dir == null) throw new IOException("src/main/res/values/service.xml not found");
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < strings.getLength(); i++)
            out.put(((Element) strings.item(i)).getAttribute("name"), strings.item(i).getTextContent().trim());
        return out;
    }

    // ---- test hooks

    public int port() {
        if (remote != null) return (Integer) fwd("port");
        return http.getAddress().getPort();
    }

    /** Back to the seed: all users, bindings, orders, uploads and the request log are dropped. */
    public synchronized void reset() {
        if (remote != null) {
            fwd("reset");
            return;
        }

        tables.clear();
        files.clear();
        log.clear();
        Seed.load(this);
    }

    /** "VERB Class.Command Attribute" of every request so far. */
    public synchronized List<String> requests() {
        if (remote != null) return (List<String>) fwd("requests");

        return new ArrayList<>(log);
    }

    /** The last verification code "sent by SMS" to that mobile, or null. */
    public synchronized String lastCode(String mobile) {
        if (remote != null) return (String) fwd("lastCode", mobile);

        List<Rec> sent = find("Sms", "Mobile", mobile);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).s("Code");
    }

    /** A registered user, as a test would create it without the register screen; returns its Id. */
    public synchronized String addUser(String mobile, String pwd, String nickName) {
        if (remote != null) return (String) fwd("addUser", mobile, pwd, nickName);

        String id = id();
        add("User", "Id", id, "Name", "", "Mobile", mobile, "Email", "", "QQ", "", "QQToken", "", "WeChatNum", "",
                "WeChatToken", "", "NickName", nickName, "UserPic", "", "Sex", 1, "Birthday", "", "$Pwd", pwd, "RegisterDate", now());
        return id;
    }

    /** The user with that mobile (internal keys start with "$"), or null. */
    public synchronized Map<String, Object> findUser(String mobile) {
        if (remote != null) return (Map<String, Object>) fwd("findUser", mobile);

        return get("User", "Mobile", mobile);
    }

    /** Copies of the records of a table (Community, Room, Fee, User, Relation, Order, PayOrder, Suggestion, ...). */
    public synchronized List<Map<String, Object>> table(String name) {
        if (remote != null) return (List<Map<String, Object>>) fwd("table", name);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec r : rows(name)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    /** A community of this app's tenant with the three fee subjects and all pay channels on; returns its Id. */
    public synchronized String addCommunity(String city, String name) {
        if (remote != null) return (String) fwd("addCommunity", city, name);

        String id = id();
        Seed.comm(this, "fl.cust.android", 1001, "示范物业", id, "ZD" + id, "", city, "", name, "", true, true, true);
        Seed.costs(this, id);
        return id;
    }

    /** A room (and its building when new) with the owner's mobile used for binding; returns the RoomID. */
    public synchronized String addRoom(String commId, String buildSNum, int unit, String roomSign, String owner, String ownerMobile) {
        if (remote != null) return (String) fwd("addRoom", commId, buildSNum, unit, roomSign, owner, ownerMobile);

        if (get("Building", "CommunityId", commId, "BuildSNum", buildSNum) == null)
            add("Building", "CommunityId", commId, "BuildSNum", buildSNum, "BuildName", buildSNum + "栋");
        String id = id();
        Seed.room(this, id, commId, buildSNum, unit, roomSign, owner, ownerMobile);
        return id;
    }

    /** An unpaid fee item (yearMonth "yyyy-MM"; amount 0 takes the cost's monthly price); returns the FeesID. */
    public synchronized String addFee(String roomId, String costId, String yearMonth, double amount) {
        if (remote != null) return (String) fwd("addFee", roomId, costId, yearMonth, amount);

        return Seed.addFee(this, roomId, costId, yearMonth, amount).s("FeesID");
    }

    /** A notice: category 0 announcement, 1 notice, 2 culture, 3 activity, 4 service; returns the InfoID. */
    public synchronized String addNotice(String commId, int category, String heading, String body) {
        if (remote != null) return (String) fwd("addNotice", commId, category, heading, body);

        String id = id();
        add("Info", "InfoID", id, "CommunityId", commId, "$Cat", category, "Heading", heading, "IssueDate", now(),
                "ImageUrl", url + "img/notice-" + id + ".png", "ContentURL", "", "NoticeType", category == 0 ? "1" : "", "$Body", body);
        return id;
    }

    public synchronized void setPayFlags(String commId, boolean ali, boolean wx, boolean union) {
        if (remote != null) {
            fwd("setPayFlags", commId, ali, wx, union);
            return;
        }

        community(commId).with("AliPay", ali, "WChatPay", wx, "UnionPay", union);
    }

    public synchronized void setStorePayFlags(String bussId, boolean ali, boolean wx, boolean union) {
        if (remote != null) {
            fwd("setStorePayFlags", bussId, ali, wx, union);
            return;
        }

        need(get("Business", "BussId", bussId), "商家不存在").with("AliPay", ali, "WChatPay", wx, "UnionPay", union);
    }

    /** out_trade_no of the newest payment order (fees, prepayment or shop order), or null. */
    public synchronized String lastPayOrder() {
        if (remote != null) return (String) fwd("lastPayOrder");

        List<Rec> orders = rows("PayOrder");
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).s("out_trade_no");
    }

    /** Billing: the payment went through. Settles fees / raises the balance / marks the shop order paid. */
    public synchronized boolean markPaid(String outTradeNo) {
        if (remote != null) return (Boolean) fwd("markPaid", outTradeNo);

        return settle(need(get("PayOrder", "out_trade_no", outTradeNo), "no such order"));
    }

    /** Billing: the payment failed; nothing changes but the order's status. */
    public synchronized void markFailed(String outTradeNo) {
        if (remote != null) {
            fwd("markFailed", outTradeNo);
            return;
        }

        need(get("PayOrder", "out_trade_no", outTradeNo), "no such order").put("Status", "FAILED");
    }

    /** Staff reply to a suggestion: 已回复, after which the user may rate it. */
    public synchronized void replySuggestion(String suggestionsId, String reply, String people) {
        if (remote != null) {
            fwd("replySuggestion", suggestionsId, reply, people);
            return;
        }

        need(get("Suggestion", "SuggestionsID", suggestionsId), "no such suggestion")
                .with("ReplyStats", "已回复", "ReplyContent", reply, "ReplyPeople", people, "ReplyDate", now());
    }

    /** Staff finish an incident: 已完结, with the charge and the reply; the user may then rate it. */
    public synchronized void finishIncident(String incidentId, double dueAmount, String reply) {
        if (remote != null) {
            fwd("finishIncident", incidentId, dueAmount, reply);
            return;
        }

        need(get("Incident", "IncidentID", incidentId), "no such incident")
                .with("State", "已完结", "DueAmount", dueAmount, "IncidentReply", reply, "DispTypeState", "已分派");
    }

    /** Staff accept a published listing and complete it; price is the rent (租售) or the sale amount (转让). */
    public synchronized void acceptListing(String id, String title, String houseType, float price) {
        if (remote != null) {
            fwd("acceptListing", id, title, houseType, price);
            return;
        }

        Rec listing = need(get("Listing", "Id", id), "no such listing");
        listing.with("ProcessState", "受理", "Title", title, "HouseType", houseType, "DealDate", now());
        listing.put("转让".equals(listing.s("BussType")) ? "Amount" : "Rent", price);
    }

    /** The store ships a paid order (order Id or OrderId). */
    public synchronized void shipOrder(String orderId, String express, String expressNum) {
        if (remote != null) {
            fwd("shipOrder", orderId, express, expressNum);
            return;
        }

        Rec o = get("Order", "Id", orderId);
        if (o == null) o = need(get("Order", "OrderId", orderId), "no such order");
        check(PAID.equals(o.s("IsPay")), "order not paid");
        o.with("IsDeliver", "已发货", "Express", express, "ExpressNum", expressNum);
    }

    /** The store takes a goods' picture away (empty Img); orders made afterwards carry none either. */
    public synchronized void clearGoodsImg(String resourcesId) {
        if (remote != null) {
            fwd("clearGoodsImg", resourcesId);
            return;
        }

        need(get("Goods", "ResourcesID", resourcesId), "no such goods").put("Img", "");
    }

    /** A new release for the version type of the app (string VERSION_TYPE), served for download. */
    public synchronized void setRelease(String versionType, int version, String name, String content, boolean mustUpdate, byte[] apk) {
        if (remote != null) {
            fwd("setRelease", versionType, version, name, content, mustUpdate, apk);
            return;
        }

        add("Release", "VersionType", versionType, "Version", version, "Name", name, "Download",
                updateUrl + "download/app-" + version + ".apk", "Content", content, "isMustUpdate", mustUpdate, "$Bytes", apk);
    }

    /** Calls the hook of that name on the running server (another class loader's copy of this class). */
    private Object fwd(String name, Object... args) {
        for (java.lang.reflect.Method m : remote.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(remote, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(name);
    }

    // ---- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/Service.ashx") || path.equals("/Files.ashx")) api(ex);
            else web(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, Object[]> fileParts = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1), params, fileParts);
            else form(new String(body, StandardCharsets.UTF_8), params);
        }
        String cls = params.getOrDefault("Class", ""), cmd = params.getOrDefault("Command", ""), attribute = params.getOrDefault("Attribute", "");
        String answer;
        synchronized (this) {
            log.add(ex.getRequestMethod() + " " + cls + "." + cmd + " " + attribute);
            try {
                check(MACS.containsKey(cls), "未知的命令: " + cls + "." + cmd);
                check(macOk(cls, cmd, attribute, params.getOrDefault("Mac", "")), "请求校验失败");
                attr = attribute;
                parts = fileParts;
                answer = "{\"Result\":true,\"data\":" + json(call(cls + "." + cmd)) + "}";
            } catch (Fail f) {
                answer = "{\"Result\":false,\"data\":" + json(f.getMessage()) + "}";
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = "{\"Result\":false,\"data\":" + json("服务器错误: " + e) + "}";
            }
        }
        send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The Mac as ServiceRequest makes it, for the server's yesterday, today or tomorrow. */
    static boolean macOk(String cls, String cmd, String attr, String mac) {
        String[] secret = MACS.get(cls);
        for (int day = -1; day <= 1; day++) {
            String text = attr + LocalDate.now().plusDays(day).format(DateTimeFormatter.BASIC_ISO_DATE) + secret[1] + secret[0];
            try {
                // GetVerifyCode / GetVerifyCodeForPwd hash the URL-decoded text
                if (cls.equals("Register") && cmd.startsWith("GetVerifyCode")) text = URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return false;
            }
            if (md5(text).equals(mac)) return true;
        }
        return false;
    }

    private void web(HttpExchange ex, String path) throws IOException {
        Map<String, String> query = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), query);
        Object[] file;
        Rec r = null;
        String title = null, body = "";
        synchronized (this) {
            file = files.get(path.substring(1));
            if (path.startsWith("/download/")) {
                r = get("Release", "Download", updateUrl + path.substring(1));
            } else if (path.startsWith("/Notice/NoticeView/")) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                r = get("Info", "InfoID", id);
                if (r == null) r = get("Banner", "Id", id);
            } else if (path.equals("/CommunityInfo/CommunityInfoDetail")) {
                r = get("Info", "InfoID", query.getOrDefault("InfoId", ""), "CommunityId", query.getOrDefault("CommunityId", ""));
            } else if (path.equals("/CommunityInfo/CommActivitiesDetail")) {
                r = get("Info", "InfoID", query.getOrDefault("ActivitiesID", ""), "CommunityId", query.getOrDefault("CommunityId", ""));
            } else if (path.equals("/CommunityInfo/CommunityIntroduce")) {
                Rec c = get("Community", "Id", query.getOrDefault("CommunityId", ""));
                if (c != null) {
                    title = c.s("CommName");
                    body = c.s("Province") + c.s("City") + c.s("Area") + "<br>" + c.s("CorpName") + " 服务电话 " + c.s("Tel");
                }
            } else if (path.endsWith("/BusinessDetails.aspx")) {
                Rec g = get("Goods", "ResourcesID", query.getOrDefault("ResourcesID", ""));
                if (g != null) {
                    title = g.s("ResourcesName");
                    body = "<img src=\"" + g.s("Img").split(",")[0] + "\" width=\"160\"><br>¥" + String.format("%.2f", price(g))
                            + " / " + g.s("ResourcesUnit") + "<br>库存 " + g.s("ResourcesCount") + "<br>" + biz(g).s("BussName");
                }
            }
            if (r != null && title == null && !path.startsWith("/download/")) {
                title = r.s("Heading");
                body = r.s("IssueDate") + "<br>" + esc(r.s("$Body"));
            }
        }
        if (file != null) {
            send(ex, 200, String.valueOf(file[0]), (byte[]) file[1]);
        } else if (path.startsWith("/download/") && r != null && r.get("$Bytes") != null) {
            byte[] apk = (byte[]) r.get("$Bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range != null && range.startsWith("bytes=") ? num(range.substring(6).split("-")[0], 0) : 0;
            if (from > 0 && from < apk.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
            } else {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            }
        } else if (title != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><p>" + body + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(ex, 200, "image/png", image(path));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into params, file parts into files as {file name, content type, bytes}. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Object[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (name.find()) {
                if (file.find()) files.put(name.group(1), new Object[]{file.group(1), type.find() ? type.group(1).trim() : "application/octet-stream", data});
                else params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small solid PNG for any image path (seeded pictures, the default banner); colour from the path. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png != null) return png;
        int hash = path.hashCode(), size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(64 + (hash & 0x7f));
                raw.write(64 + (hash >> 7 & 0x7f));
                raw.write(64 + (hash >> 14 & 0x7f));
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(deflated)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        images.put(path, png = out.toByteArray());
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
