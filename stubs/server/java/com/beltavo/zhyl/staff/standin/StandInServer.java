package com.beltavo.zhyl.staff.standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the product's back-end server, which is not part of this project: a small HTTP
 * server answering the app's API calls from in-memory state seeded from /standin/seed.json, and
 * serving the images and article pages those answers link to. It is also the object storage that
 * avatars are posted to straight, with a signed policy it issued (ajax/user/avatar/policy), and
 * keeps those pictures in memory.
 * Answers are {respStatus, respDesc, respBody}, respStatus 1 on success. Error codes: 2 wrong phone
 * or password, 3 wrong or expired SMS code, 4 already exists, 5 unknown city, 6 phone not registered,
 * 7 wrong old password, 8 no such work order, 9 order status forbids the move, 10 bad parameter,
 * 11 no such record, 401 ajax/ call without a valid token, 403 (HTTP) upload form not signed by
 * this server or expired, 404 no such path, 6041 openid not bound.
 */
public final class StandInServer {
    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE;
    private static final String[] TASKS = {"待接单", "服务中", "已服务", "已拒单", "已取消"};
    /** Order moves: action, statuses it starts from, new status, timeFlow key, task name. */
    private static final Object[][] MOVES = {{"receive", "0", 1, "jiedan", "员工接单"}, {"throw", "0", 3, "jujue", "员工拒单"},
            {"confirm", "1", 2, "ygqr", "员工确认服务完成"}, {"del", "01", 4, "quxiao", "取消工单"}};
    /** ajax/ calls the app makes before anyone logs in: home banner, weather, forgotten password. */
    private static final List<String> OPEN = Arrays.asList("/ajax/yanglao/home/banner/imges", "/ajax/weather/all", "/ajax/user/phone/passwd");

    private final int port;
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new HashMap<>(); // by phone
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // reqId -> phone, code, sent at
    private final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String accessId = newId();
    private final byte[] secret = new byte[20]; // signs upload policies
    private final Map<String, byte[]> objects = new HashMap<>(); // uploaded pictures by key

    public static synchronized StandInServer start(int port) {
        if (!RUNNING.containsKey(port)) {
            try {
                RUNNING.put(port, new StandInServer(port));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return RUNNING.get(port);
    }

    public void stop() {
        synchronized (StandInServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
    }

    /** For tests: the last SMS code sent to this phone. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    private StandInServer(int port) throws IOException {
        this.port = port;
        random.nextBytes(secret);
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.remove("accounts").getAsJsonArray()) {
            JsonObject acc = e.getAsJsonObject();
            accounts.put(s(acc, "phone"), acc);
            for (JsonElement r : acc.getAsJsonArray("relations")) r.getAsJsonObject().add("ownerUserId", acc.get("id"));
            JsonArray messages = new JsonArray(); // seed rows: title, content, hours ago, read, type
            for (JsonElement m : acc.remove("messages").getAsJsonArray()) {
                JsonArray a = m.getAsJsonArray();
                messages.add(obj("messageId", String.format("msg%02d", messages.size() + 1), "fromUserId", "system", "toUserId", acc.get("id"),
                        "title", a.get(0), "content", a.get(1), "createTime", now - a.get(2).getAsLong() * HOUR, "read", a.get(3), "type", a.get(4), "isCheck", false));
            }
            acc.add("messages", messages);
            for (JsonElement o : acc.getAsJsonArray("orders")) seedOrder(acc, o.getAsJsonObject(), now);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Completes a seed order placed hoursAgo, then replays the moves up to its seed status. */
    private void seedOrder(JsonObject acc, JsonObject o, long now) {
        JsonObject me = acc.getAsJsonObject("profile");
        long t = now - o.remove("hoursAgo").getAsLong() * HOUR;
        int status = o.remove("status").getAsInt();
        String reason = o.has("reason") ? o.remove("reason").getAsString() : null;
        merge(o.getAsJsonObject("treadeItemDetailBo"), obj("id", o.get("serviceId"), "provideId", acc.get("id"), "provideName", me.get("real_name"),
                "providePhone", acc.get("phone"), "sex", me.get("sex")));
        merge(o, obj("createtime", time(t), "userAvatarUrl", "/img/elder.png", "yg_id", acc.get("id"), "yg_name", me.get("real_name"),
                "ygPhone", acc.get("phone"), "timeFlow", obj("create", time(t), "paidan", time(t + 10 * MINUTE)), "lstProcessInfo", new JsonArray()));
        o.getAsJsonArray("lstProcessInfo").add(step(t, "用户下单", "已下单", 0, null, o.get("userId"), o.get("userName")));
        o.getAsJsonArray("lstProcessInfo").add(step(t + 10 * MINUTE, "系统派单", "已派单", 0, null, "system", "系统"));
        setStatus(o, 0);
        for (String action : new String[]{"", "receive", "receive confirm", "throw", "del"}[status].split(" ")) {
            if (!action.isEmpty()) move(acc, o, action, reason, t += 20 * MINUTE);
        }
    }

    private static JsonObject step(long t, String task, String desc, int code, String remark, Object userId, Object userName) {
        return obj("createTime", time(t), "taskName", task, "resultDesc", desc, "resultCode", String.valueOf(code),
                "remark", remark, "userId", userId, "userName", userName);
    }

    private static void setStatus(JsonObject o, int status) {
        if (o.has("curTaskName")) o.add("preTaskName", o.get("curTaskName"));
        o.addProperty("status", status);
        o.addProperty("curTaskStatus", status);
        o.addProperty("curTaskName", TASKS[status]);
    }

    private void move(JsonObject acc, JsonObject o, String action, String remark, long t) {
        for (Object[] m : MOVES) {
            if (!m[0].equals(action)) continue;
            if (!((String) m[1]).contains(s(o, "status"))) throw new Fail(9, "工单当前状态不能进行此操作");
            int to = (Integer) m[2];
            setStatus(o, to);
            o.getAsJsonObject("timeFlow").addProperty((String) m[3], time(t));
            o.getAsJsonArray("lstProcessInfo").add(step(t, (String) m[4], TASKS[to], to, remark, acc.get("id"), acc.getAsJsonObject("profile").get("real_name")));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
        String type = "application/json;charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            if (path.startsWith("/img/")) {
                out = image(path.substring(5));
                type = "image/png";
            } else if (path.startsWith("/oss/")) {
                out = objects.get(path.substring(5));
                if (out == null) throw new Fail(404, "文件不存在");
                // Every stored object is served as application/octet-stream; object storage
                // returns the Content-Type sent with the upload form, if the form set one.
                type = "application/octet-stream";
            } else if (path.equals("/oss") && ex.getRequestMethod().equals("POST")) {
                putObject(ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()));
                // A stored upload is answered with HTTP 200 and an empty body; object storage
                // answers a form POST with 204 when the form sets no success_action_status.
                out = new byte[0];
            } else if (path.startsWith("/article/")) {
                out = article(path.substring(9)).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                JsonElement body = api(ex.getRequestMethod() + " " + path, params(ex), ex.getRequestHeaders().getFirst("token"));
                String base = "http://" + (host != null ? host : "localhost:" + port);
                out = GSON.toJson(obj("respStatus", 1, "respDesc", "成功", "respBody", body == null ? null : absolute(body, base))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) { // a value of the wrong type (e.g. pageNum=x) is a bad parameter too
            Fail f = e instanceof Fail ? (Fail) e : new Fail(10, "参数错误");
            status = f.code == 403 || f.code == 404 ? f.code : 200;
            out = GSON.toJson(obj("respStatus", f.code, "respDesc", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query string and form fields or JSON body, merged into one object. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) merge(p, GSON.fromJson(body, JsonObject.class));
        else form(body, p);
        return p;
    }

    private static void form(String text, JsonObject p) throws IOException {
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = i.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toByteArray();
        }
    }

    /** Links are stored as paths; answers carry them as URLs on the host the client asked. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue(), base));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("/(img|article|oss)\\b.*")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static byte[] image(String name) throws IOException {
        InputStream in = name.matches("[\\w-][\\w.-]*") ? StandInServer.class.getResourceAsStream("/standin/img/" + name) : null;
        if (in == null) throw new Fail(404, "图片不存在");
        return read(in);
    }

    /** The page an article's link opens; each visit counts as a read. */
    private String article(String aid) {
        JsonObject a = opt(seed.getAsJsonArray("articles"), "aid", aid);
        if (a == null) throw new Fail(404, "文章不存在");
        a.addProperty("read_num", a.get("read_num").getAsInt() + 1);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h1>"
                + s(a, "title") + "</h1><p>" + s(a, "update_time") + "</p><p>" + s(a, "digest") + "</p></body></html>";
    }

    private JsonElement api(String call, JsonObject p, String token) {
        String path = call.substring(call.indexOf(' ') + 1);
        long now = System.currentTimeMillis();
        JsonObject acc = path.startsWith("/ajax/") && token != null ? tokens.get(token) : null, o;
        if (acc == null && path.startsWith("/ajax/") && !OPEN.contains(path)) throw new Fail(401, "登录已过期，请重新登录");
        switch (call) {
            case "GET /app/sms": {
                String phone = String.valueOf(s(p, "phone")), code = String.format("%06d", random.nextInt(1_000_000)), reqId = UUID.randomUUID().toString();
                if (!phone.matches("\\d{11}")) throw new Fail(10, "请输入正确的手机号");
                codes.put(reqId, new String[]{phone, code, String.valueOf(now)});
                lastCodes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return new JsonPrimitive(reqId);
            }
            case "POST /app/login": {
                int type = p.has("type") ? p.get("type").getAsInt() : 1;
                if (type == 3) {
                    String openid = need(p, "openid");
                    for (JsonObject a : accounts.values()) if (a.getAsJsonArray("openids").contains(new JsonPrimitive(openid))) acc = a;
                    if (acc == null) throw new Fail(6041, "该账号未绑定，请先注册");
                } else if (type == 2) {
                    checkCode(p);
                    acc = registered(s(p, "phone"));
                } else {
                    acc = accounts.get(need(p, "phone"));
                    if (acc == null || !need(p, "pwd").equalsIgnoreCase(s(acc, "pwd"))) throw new Fail(2, "用户名或密码错误");
                }
                return newToken(acc);
            }
            case "POST /app/register": {
                String phone = need(p, "phone"), pwd = need(p, "pwd").toLowerCase();
                if (accounts.containsKey(phone)) throw new Fail(4, "该手机号已注册");
                checkCode(p);
                acc = obj("id", newId(), "phone", phone, "pwd", pwd, "profile", obj("phone", phone, "onlineStatus", 0), "center", new JsonObject(),
                        "openids", new JsonArray(), "relations", new JsonArray(), "addresses", new JsonArray(), "messages", new JsonArray(), "orders", new JsonArray());
                if (s(p, "openid") != null) acc.getAsJsonArray("openids").add(s(p, "openid"));
                accounts.put(phone, acc);
                return newToken(acc);
            }
            case "POST /ajax/user/reset/password":
                if (!md5(need(p, "oldPwd")).equalsIgnoreCase(s(acc, "pwd"))) throw new Fail(7, "原密码错误");
                acc.addProperty("pwd", md5(need(p, "pwd")));
                return null;
            case "POST /ajax/user/phone/passwd": {
                String pwd = md5(need(p, "pwd"));
                checkCode(p);
                registered(s(p, "phone")).addProperty("pwd", pwd);
                return null;
            }
            case "POST /ajax/user/setOnlineStatus": {
                int status = p.has("onlineStatus") ? p.get("onlineStatus").getAsInt() : -1;
                if (status < 0 || status > 3) throw new Fail(10, "在线状态不正确");
                acc.getAsJsonObject("profile").addProperty("onlineStatus", status);
                return null;
            }
            case "GET /ajax/user/profile":
                return person(acc, false);
            case "POST /ajax/user/profile":
                for (String key : new String[]{"real_name", "sex", "birthday", "id_number"}) {
                    if (p.has(key)) acc.getAsJsonObject("profile").add(key, p.get(key));
                }
                return null;
            case "GET /ajax/user/center/profile":
                return person(acc, true);
            case "GET /ajax/user/group":
                return seed.get("groups").deepCopy();
            case "GET /ajax/user/avatar/policy": {
                String key = "avatar/" + newId();
                Instant expiration = Instant.ofEpochMilli(now + HOUR);
                String policy = Base64.getEncoder().encodeToString(GSON.toJson(obj("expiration", expiration.toString(),
                        "conditions", new String[][]{{"eq", "$key", key}})).getBytes(StandardCharsets.UTF_8));
                return obj("accessid", accessId, "expire", String.valueOf(expiration.getEpochSecond()), "host", "/oss", "key", key,
                        "policy", policy, "signature", sign(policy), "avatar_url", "/oss/" + key);
            }
            case "POST /ajax/user/avatar": {
                String name = need(p, "filename");
                if (!objects.containsKey(name)) throw new Fail(11, "图片不存在");
                acc.getAsJsonObject("profile").addProperty("avatar_url", "/oss/" + name);
                return acc.getAsJsonObject("profile").get("avatar_url");
            }
            case "GET /ajax/message/all":
                return page(acc.getAsJsonArray("messages"), p);
            case "GET /ajax/message/unreadCount": {
                int n = 0;
                for (JsonElement m : acc.getAsJsonArray("messages")) n += m.getAsJsonObject().get("read").getAsInt() == 0 ? 1 : 0;
                return new JsonPrimitive(String.valueOf(n));
            }
            case "POST /ajax/message/setReadAll":
                for (JsonElement m : acc.getAsJsonArray("messages")) m.getAsJsonObject().addProperty("read", 1);
                return null;
            case "POST /ajax/message/delete": {
                JsonArray ids = p.has("ids") && p.get("ids").isJsonArray() ? p.getAsJsonArray("ids") : new JsonArray();
                if (ids.size() == 0) throw new Fail(10, "请选择要删除的消息");
                JsonArray kept = new JsonArray();
                for (JsonElement m : acc.getAsJsonArray("messages")) if (!ids.contains(m.getAsJsonObject().get("messageId"))) kept.add(m);
                acc.add("messages", kept);
                return null;
            }
            case "GET /ajax/article/list":
                return page(seed.getAsJsonArray("articles"), p);
            case "GET /ajax/user/address":
                return acc.get("addresses").deepCopy();
            case "POST /ajax/user/address": { // with an id it edits that address, else it adds one
                JsonArray list = acc.getAsJsonArray("addresses");
                String id = s(p, "id");
                if (id == null || id.isEmpty()) list.add(o = obj("id", newId()));
                else o = find(list, "id", id);
                p.remove("id");
                merge(o, p).addProperty("updatetime", time(now));
                if (o.has("isdefault") && o.get("isdefault").getAsBoolean()) {
                    for (JsonElement a : list) if (a != o) a.getAsJsonObject().addProperty("isdefault", false);
                }
                return null;
            }
            case "POST /ajax/user/address/del":
                acc.getAsJsonArray("addresses").remove(find(acc.getAsJsonArray("addresses"), "id", need(p, "id")));
                return null;
            case "GET /ajax/user/relation":
                return page(acc.getAsJsonArray("relations"), p);
            case "POST /ajax/user/relation/add": {
                String phone = need(p, "phone"), at = time(now);
                if (opt(acc.getAsJsonArray("relations"), "phone", phone) != null) throw new Fail(4, "该亲友已添加");
                o = obj("id", newId(), "appellation", need(p, "appellation"), "realName", need(p, "realName"), "phone", phone, "ownerUserId", acc.get("id"),
                        "relationUserId", accounts.containsKey(phone) ? accounts.get(phone).get("id") : null, "createTime", at, "updateTime", at);
                checkCode(p);
                acc.getAsJsonArray("relations").add(o);
                return null;
            }
            case "POST /ajax/user/relation/update":
                o = find(acc.getAsJsonArray("relations"), "id", need(p, "id"));
                o.addProperty("appellation", need(p, "appellation"));
                if (s(p, "realName") != null) o.add("realName", p.get("realName"));
                o.addProperty("updateTime", time(now));
                return null;
            case "POST /ajax/user/relation/del":
                acc.getAsJsonArray("relations").remove(find(acc.getAsJsonArray("relations"), "id", need(p, "id")));
                return null;
            case "GET /ajax/user/worker/old": { // status empty: all; needProcess: with lstProcessInfo
                String status = s(p, "status");
                JsonArray list = new JsonArray();
                for (JsonElement e : acc.getAsJsonArray("orders")) {
                    if (status == null || status.isEmpty() || status.equals(s(e.getAsJsonObject(), "status"))) list.add(order(e.getAsJsonObject(), "true".equals(s(p, "needProcess"))));
                }
                return page(list, p);
            }
            case "POST /ajax/user/staff/receive":
            case "POST /ajax/user/staff/throw":
            case "POST /ajax/user/worker/confirm":
            case "POST /ajax/user/worker/del": { // the path ends with the move's name
                String action = path.substring(path.lastIndexOf('/') + 1);
                o = findOrder(acc, need(p, action.equals("confirm") ? "workorderId" : "workerId"));
                move(acc, o, action, action.equals("throw") ? need(p, "reason") : null, now);
                return null;
            }
            case "GET /ajax/user/getWorkById":
                return order(findOrder(acc, need(p, "workorderId")), true);
            case "POST /ajax/user/queryTwoUserLocation": // [lng, lat] of the staff and of the order's user
                return obj("srcLocation", acc.get("location"), "destLocation", findOrder(acc, need(p, "workorderId")).get("loc")).deepCopy();
            case "GET /ajax/weather/all":
                return weather(String.valueOf(s(p, "strCity")).trim().replace("市", ""));
            case "GET /ajax/yanglao/home/banner/imges":
                return seed.get("banners").deepCopy();
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    /** Keeps the file of an upload form whose key, policy and signature this server issued, within the policy's time. */
    private void putObject(String contentType, byte[] body) {
        Map<String, String> form = multipart(contentType, body);
        String policy = String.valueOf(form.get("policy")), key = form.get("key");
        if (!accessId.equals(form.get("OSSAccessKeyId")) || !sign(policy).equals(form.get("Signature")) || !form.containsKey("file")) {
            // Refusals come back as HTTP 403 with this server's JSON envelope, where object
            // storage sends an XML error document.
            throw new Fail(403, "签名不正确");
        }
        JsonObject p = GSON.fromJson(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8), JsonObject.class);
        if (Instant.parse(s(p, "expiration")).isBefore(Instant.now())
                || !p.getAsJsonArray("conditions").contains(GSON.toJsonTree(new String[]{"eq", "$key", key}))) {
            throw new Fail(403, "上传策略不符或已过期");
        }
        objects.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The parts of a multipart/form-data body by name; ISO-8859-1 keeps each byte as one char. */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        String boundary = "\r\n--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> parts = new HashMap<>();
        for (String part : ("\r\n" + new String(body, StandardCharsets.ISO_8859_1)).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            // Form parts are accepted in any order; object storage rejects a form upload unless
            // file is the last field.
            if (head > 0 && name.find() && name.start() < head) parts.put(name.group(1), part.substring(head + 4));
        }
        return parts;
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks phone, reqId and yzm against an SMS code sent in the last 10 minutes, and uses it up. */
    private void checkCode(JsonObject p) {
        String[] sent = codes.get(String.valueOf(s(p, "reqId")));
        if (sent == null || !sent[0].equals(s(p, "phone")) || !sent[1].equals(s(p, "yzm"))
                || System.currentTimeMillis() - Long.parseLong(sent[2]) > 10 * MINUTE) throw new Fail(3, "验证码错误或已过期");
        codes.remove(s(p, "reqId"));
    }

    private JsonObject registered(String phone) {
        if (!accounts.containsKey(phone)) throw new Fail(6, "该手机号未注册");
        return accounts.get(phone);
    }

    private JsonPrimitive newToken(JsonObject acc) {
        String token = newId();
        tokens.put(token, acc);
        return new JsonPrimitive(token);
    }

    /** The staff profile; the centre's view lays the centre's record (group, role) over it. */
    private static JsonObject person(JsonObject acc, boolean center) {
        JsonObject o = acc.getAsJsonObject("profile").deepCopy();
        if (center) merge(o, acc.getAsJsonObject("center"));
        if (o.has("avatar_url")) o.add("avatarUrl", o.get("avatar_url"));
        if (o.has("group_name")) o.add("groupName", o.get("group_name"));
        return o;
    }

    private static JsonObject order(JsonObject o, boolean process) {
        JsonObject copy = o.deepCopy();
        copy.remove("loc");
        if (!process) copy.remove("lstProcessInfo");
        return copy;
    }

    private static JsonObject findOrder(JsonObject acc, String id) {
        JsonObject o = opt(acc.getAsJsonArray("orders"), "workorderId", id);
        if (o == null) throw new Fail(8, "工单不存在");
        return o;
    }

    /** ListData of page pageNum (from 1) of pageSize items. */
    private static JsonObject page(JsonArray all, JsonObject p) {
        int num = p.has("pageNum") ? p.get("pageNum").getAsInt() : 1, size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 20;
        if (num < 1 || size < 1) throw new Fail(10, "分页参数不正确");
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i).deepCopy());
        return obj("list", list, "isFirstPage", num == 1, "isLastPage", num * size >= all.size(), "pageNum", num, "pageSize", size, "total", all.size());
    }

    /** Seed rows are yesterday, today, then the coming days; dates are counted from today. */
    private JsonObject weather(String city) {
        JsonObject c = seed.getAsJsonObject("weather").getAsJsonObject(city);
        if (c == null) throw new Fail(5, "未找到该城市的天气");
        JsonArray days = c.getAsJsonArray("days"), futures = new JsonArray();
        LocalDate today = LocalDate.now();
        JsonObject now = day(days.get(1).getAsJsonArray(), today);
        for (String key : new String[]{"aqi", "quality", "shidu", "wendu", "fengli", "sunrise", "sunset", "suggest"}) now.add(key, c.get(key));
        now.addProperty("updateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00")));
        for (int i = 2; i < days.size(); i++) futures.add(day(days.get(i).getAsJsonArray(), today.plusDays(i - 1)));
        return obj("yesterday", day(days.get(0).getAsJsonArray(), today.minusDays(1)), "today", now, "futures", futures);
    }

    /** One day from a seed row [dayTypeCode, nightTypeCode, high, low, wind]. */
    private JsonObject day(JsonArray row, LocalDate date) {
        JsonObject types = seed.getAsJsonObject("weatherTypes");
        return obj("date", date.format(DateTimeFormatter.ofPattern("yyyy年M月d日")), "week", "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1),
                "dayTypeCode", row.get(0), "dayType", types.get(row.get(0).getAsString()), "nightTypeCode", row.get(1), "nightType", types.get(row.get(1).getAsString()),
                "highWendu", "高温 " + row.get(2) + "℃", "lowWendu", "低温 " + row.get(3) + "℃", "dayFengLi", row.get(4), "nightFengLi", row.get(4));
    }

    /** An object from key, value pairs; values are JSON elements or plain Java values. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    private static JsonObject opt(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        JsonObject o = opt(list, key, value);
        if (o == null) throw new Fail(11, "记录不存在");
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject p, String key) {
        String v = s(p, key);
        if (v == null || v.isEmpty()) throw new Fail(10, "缺少参数 " + key);
        return v;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An API error, answered as {respStatus: code, respDesc: message}. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
