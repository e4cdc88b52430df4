package com.beltavo.zhyl.staff.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the product's back-end server, which is not part of this project. A small HTTP
 * server (JDK HttpServer + Gson) answering the app's API calls from in-memory state seeded from
 * /standin/seed.json, plus the images and article pages those answers link to.
 *
 * Every API answers {respStatus, respDesc, respBody}; respStatus 1 is success. Error codes:
 * 2 用户名或密码错误, 3 验证码错误或已过期, 4 already exists (phone registered / relative added),
 * 5 未找到该城市的天气, 6 该手机号未注册, 7 原密码错误, 8 工单不存在, 9 工单当前状态不能进行此操作,
 * 10 bad or missing parameter, 11 记录不存在, 401 登录已过期，请重新登录 (ajax/ path without a valid
 * token), 404 接口不存在, 6041 该账号未绑定，请先注册 (third-party login without an account).
 */
public final class StandInServer {
    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年M月d日");
    private static final long MINUTE = 60_000L, CODE_LIFE = 10 * MINUTE;
    private static final String[] TASKS = {"待接单", "服务中", "已服务", "已拒单", "已取消"};
    /** Order moves: action, statuses it may start from, new status, timeFlow key, task name. */
    private static final Object[][] MOVES = {
            {"receive", "0", 1, "jiedan", "员工接单"}, {"throw", "0", 3, "jujue", "员工拒单"},
            {"confirm", "1", 2, "ygqr", "员工确认服务完成"}, {"del", "01", 4, "quxiao", "取消工单"}};
    /** ajax/ paths the app calls before anyone logs in: home banner, weather, forgotten password. */
    private static final List<String> OPEN = Arrays.asList("/ajax/yanglao/home/banner/imges", "/ajax/weather/all", "/ajax/user/phone/passwd");

    private final int port;
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // by phone
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // reqId -> phone, code, sent at
    private final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static synchronized StandInServer start(int port) {
        StandInServer server = RUNNING.get(port);
        if (server == null) {
            try {
                RUNNING.put(port, server = new StandInServer(port));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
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
        try (InputStream in = resource("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.remove("accounts").getAsJsonArray()) {
            JsonObject acc = e.getAsJsonObject();
            accounts.put(s(acc, "phone"), acc);
            for (JsonElement r : acc.getAsJsonArray("relations")) {
                r.getAsJsonObject().addProperty("ownerUserId", s(acc, "id"));
            }
            JsonArray messages = new JsonArray();
            int n = 0;
            for (JsonElement m : acc.remove("messages").getAsJsonArray()) {
                JsonArray a = m.getAsJsonArray();
                messages.add(message(String.format("msg%02d", ++n), "system", s(acc, "id"), a.get(0).getAsString(),
                        a.get(1).getAsString(), now - a.get(2).getAsLong() * 60 * MINUTE, a.get(3).getAsInt(), a.get(4).getAsInt()));
            }
            acc.add("messages", messages);
            for (JsonElement o : acc.getAsJsonArray("orders")) {
                seedOrder(acc, o.getAsJsonObject(), now);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static JsonObject message(String id, String from, String to, String title, String content, long time, int read, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id);
        m.addProperty("fromUserId", from);
        m.addProperty("toUserId", to);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", time);
        m.addProperty("read", read);
        m.addProperty("type", type);
        m.addProperty("isCheck", false);
        return m;
    }

    /** Turns a seed order into a full one created hoursAgo, then replays the moves to its seed status. */
    private void seedOrder(JsonObject acc, JsonObject o, long now) {
        JsonObject me = acc.getAsJsonObject("profile");
        long t = now - o.remove("hoursAgo").getAsLong() * 60 * MINUTE;
        int status = o.remove("status").getAsInt();
        JsonObject params = new JsonObject();
        params.add("address", o.remove("address"));
        o.addProperty("paramsJsonStr", params.toString());
        o.addProperty("createtime", time(t));
        o.addProperty("userAvatarUrl", "/img/elder.png");
        o.addProperty("yg_id", s(acc, "id"));
        o.add("yg_name", me.get("real_name"));
        o.addProperty("ygPhone", s(acc, "phone"));
        o.addProperty("commentFlag", false);
        JsonObject item = o.remove("item").getAsJsonObject();
        item.add("id", o.get("serviceId"));
        item.addProperty("provideId", s(acc, "id"));
        item.add("provideName", me.get("real_name"));
        item.addProperty("providePhone", s(acc, "phone"));
        item.add("sex", me.get("sex"));
        o.add("treadeItemDetailBo", item);
        JsonObject flow = new JsonObject();
        flow.addProperty("create", time(t));
        flow.addProperty("paidan", time(t + 10 * MINUTE));
        o.add("timeFlow", flow);
        JsonArray process = new JsonArray();
        process.add(step(t, "用户下单", "已下单", "0", null, s(o, "userId"), s(o, "userName")));
        process.add(step(t + 10 * MINUTE, "系统派单", "已派单", "0", null, "system", "系统"));
        o.add("lstProcessInfo", process);
        setStatus(o, 0);
        String reason = o.has("reason") ? o.remove("reason").getAsString() : null;
        if (status == 1 || status == 2) move(acc, o, "receive", null, t + 20 * MINUTE);
        if (status == 2) move(acc, o, "confirm", null, t + 120 * MINUTE);
        if (status == 3) move(acc, o, "throw", reason, t + 20 * MINUTE);
        if (status == 4) move(acc, o, "del", null, t + 20 * MINUTE);
    }

    private static JsonObject step(long t, String task, String desc, String code, String remark, String userId, String userName) {
        JsonObject p = new JsonObject();
        p.addProperty("createTime", time(t));
        p.addProperty("taskName", task);
        p.addProperty("resultDesc", desc);
        p.addProperty("resultCode", code);
        p.addProperty("remark", remark);
        p.addProperty("userId", userId);
        p.addProperty("userName", userName);
        return p;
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
            o.getAsJsonArray("lstProcessInfo").add(step(t, (String) m[4], TASKS[to], String.valueOf(to), remark,
                    s(acc, "id"), s(acc.getAsJsonObject("profile"), "real_name")));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        JsonObject reply = new JsonObject();
        try {
            if (path.startsWith("/img/")) {
                out = image(path.substring(5));
                type = "image/png";
            } else if (path.startsWith("/article/")) {
                out = article(path.substring(9)).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                JsonElement body = api(ex.getRequestMethod() + " " + path, params(ex), ex.getRequestHeaders().getFirst("token"));
                reply.addProperty("respStatus", 1);
                reply.addProperty("respDesc", "成功");
                if (body != null) reply.add("respBody", absolute(body, base));
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            if (f.code == 404) status = 404;
            reply.addProperty("respStatus", f.code);
            reply.addProperty("respDesc", f.getMessage());
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query string, form fields and JSON body merged into one object. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.contains("json") && body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : GSON.fromJson(body, JsonObject.class).entrySet()) p.add(e.getKey(), e.getValue());
        } else if (ct.contains("form")) {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, JsonObject p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Image and article links are kept as paths; answers carry them as URLs on the host asked. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("/img/") || v.startsWith("/article/")) return new JsonPrimitive(base + v);
        }
        return e;
    }

    private static byte[] image(String name) throws IOException {
        InputStream in = name.matches("[\\w-][\\w.-]*") ? resource("img/" + name) : null;
        if (in == null) throw new Fail(404, "图片不存在");
        try (InputStream i = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = i.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toByteArray();
        }
    }

    /** The page an article's link opens; each visit counts as a read. */
    private String article(String aid) {
        JsonObject a = opt(seed.getAsJsonArray("articles"), "aid", aid);
        if (a == null) throw new Fail(404, "文章不存在");
        a.addProperty("read_num", a.get("read_num").getAsInt() + 1);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h1>"
                + s(a, "title") + "</h1><p>" + s(a, "update_time") + "</p><p>" + s(a, "digest") + "</p></body></html>";
    }

    private static InputStream resource(String name) {
        return StandInServer.class.getResourceAsStream("/standin/" + name);
    }

    // ---------------------------------------------------------------- API

    private JsonElement api(String call, JsonObject p, String token) {
        JsonObject acc = null;
        String path = call.substring(call.indexOf(' ') + 1);
        if (path.startsWith("/ajax/")) {
            acc = token == null ? null : tokens.get(token);
            if (acc == null && !OPEN.contains(path)) throw new Fail(401, "登录已过期，请重新登录");
        }
        switch (call) {
            case "GET /app/sms": {
                String phone = s(p, "phone");
                if (phone == null || !phone.matches("\\d{11}")) throw new Fail(10, "请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1_000_000)), reqId = UUID.randomUUID().toString();
                codes.put(reqId, new String[]{phone, code, String.valueOf(System.currentTimeMillis())});
                lastCodes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return new JsonPrimitive(reqId);
            }
            case "POST /app/login": {
                int type = p.has("type") ? p.get("type").getAsInt() : 1;
                if (type == 3) {
                    String openid = need(p, "openid");
                    for (JsonObject a : accounts.values()) {
                        if (a.getAsJsonArray("openids").contains(new JsonPrimitive(openid))) acc = a;
                    }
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
                String phone = need(p, "phone"), pwd = need(p, "pwd");
                if (accounts.containsKey(phone)) throw new Fail(4, "该手机号已注册");
                checkCode(p);
                acc = new JsonObject();
                acc.addProperty("id", newId());
                acc.addProperty("phone", phone);
                acc.addProperty("pwd", pwd.toLowerCase());
                JsonObject profile = new JsonObject();
                profile.addProperty("phone", phone);
                profile.addProperty("onlineStatus", 0);
                acc.add("profile", profile);
                acc.add("center", new JsonObject());
                for (String list : new String[]{"openids", "relations", "addresses", "messages", "orders"}) acc.add(list, new JsonArray());
                if (s(p, "openid") != null) acc.getAsJsonArray("openids").add(s(p, "openid"));
                accounts.put(phone, acc);
                return newToken(acc);
            }
            case "POST /ajax/user/reset/password": {
                if (!md5(need(p, "oldPwd")).equalsIgnoreCase(s(acc, "pwd"))) throw new Fail(7, "原密码错误");
                acc.addProperty("pwd", md5(need(p, "pwd")));
                return null;
            }
            case "POST /ajax/user/phone/passwd": {
                String pwd = need(p, "pwd");
                checkCode(p);
                registered(s(p, "phone")).addProperty("pwd", md5(pwd));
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
            case "POST /ajax/user/avatar": {
                String name = need(p, "filename");
                acc.getAsJsonObject("profile").addProperty("avatar_url", "/img/" + name.substring(name.lastIndexOf('/') + 1));
                return acc.getAsJsonObject("profile").get("avatar_url").deepCopy();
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
                for (Iterator<JsonElement> it = acc.getAsJsonArray("messages").iterator(); it.hasNext(); ) {
                    if (ids.contains(it.next().getAsJsonObject().get("messageId"))) it.remove();
                }
                return null;
            }
            case "GET /ajax/article/list":
                return page(seed.getAsJsonArray("articles"), p);
            case "GET /ajax/user/address":
                return acc.get("addresses").deepCopy();
            case "POST /ajax/user/address": {
                JsonArray list = acc.getAsJsonArray("addresses");
                String id = s(p, "id");
                JsonObject a = id == null || id.isEmpty() ? null : find(list, "id", id);
                if (a == null) {
                    list.add(a = new JsonObject());
                    a.addProperty("id", newId());
                }
                for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!e.getKey().equals("id")) a.add(e.getKey(), e.getValue());
                a.addProperty("updatetime", time(System.currentTimeMillis()));
                if (a.has("isdefault") && a.get("isdefault").getAsBoolean()) {
                    for (JsonElement o : list) if (o != a) o.getAsJsonObject().addProperty("isdefault", false);
                }
                return null;
            }
            case "POST /ajax/user/address/del":
                remove(acc.getAsJsonArray("addresses"), "id", need(p, "id"));
                return null;
            case "GET /ajax/user/relation":
                return page(acc.getAsJsonArray("relations"), p);
            case "POST /ajax/user/relation/add": {
                String appellation = need(p, "appellation"), realName = need(p, "realName"), phone = need(p, "phone");
                JsonArray list = acc.getAsJsonArray("relations");
                for (JsonElement r : list) if (phone.equals(s(r.getAsJsonObject(), "phone"))) throw new Fail(4, "该亲友已添加");
                checkCode(p);
                JsonObject r = new JsonObject();
                r.addProperty("id", newId());
                r.addProperty("appellation", appellation);
                r.addProperty("realName", realName);
                r.addProperty("phone", phone);
                r.addProperty("ownerUserId", s(acc, "id"));
                if (accounts.containsKey(phone)) r.addProperty("relationUserId", s(accounts.get(phone), "id"));
                r.addProperty("createTime", time(System.currentTimeMillis()));
                r.addProperty("updateTime", time(System.currentTimeMillis()));
                list.add(r);
                return null;
            }
            case "POST /ajax/user/relation/update": {
                JsonObject r = find(acc.getAsJsonArray("relations"), "id", need(p, "id"));
                r.addProperty("appellation", need(p, "appellation"));
                if (s(p, "realName") != null) r.addProperty("realName", s(p, "realName"));
                r.addProperty("updateTime", time(System.currentTimeMillis()));
                return null;
            }
            case "POST /ajax/user/relation/del":
                remove(acc.getAsJsonArray("relations"), "id", need(p, "id"));
                return null;
            case "GET /ajax/user/worker/old": {
                String status = s(p, "status");
                boolean process = "true".equals(s(p, "needProcess"));
                JsonArray list = new JsonArray();
                for (JsonElement o : acc.getAsJsonArray("orders")) {
                    if (status == null || status.isEmpty() || status.equals(s(o.getAsJsonObject(), "status"))) list.add(order(o.getAsJsonObject(), process));
                }
                return page(list, p);
            }
            case "POST /ajax/user/staff/receive":
                move(acc, findOrder(acc, need(p, "workerId")), "receive", null, System.currentTimeMillis());
                return null;
            case "POST /ajax/user/staff/throw": {
                String reason = need(p, "reason");
                move(acc, findOrder(acc, need(p, "workerId")), "throw", reason, System.currentTimeMillis());
                return null;
            }
            case "POST /ajax/user/worker/confirm":
                move(acc, findOrder(acc, need(p, "workorderId")), "confirm", null, System.currentTimeMillis());
                return null;
            case "POST /ajax/user/worker/del":
                move(acc, findOrder(acc, need(p, "workerId")), "del", null, System.currentTimeMillis());
                return null;
            case "GET /ajax/user/getWorkById":
                return order(findOrder(acc, need(p, "workorderId")), true);
            case "POST /ajax/user/queryTwoUserLocation": {
                JsonObject loc = new JsonObject();
                loc.add("srcLocation", acc.get("location").deepCopy());
                loc.add("destLocation", findOrder(acc, need(p, "workorderId")).get("loc").deepCopy());
                return loc;
            }
            case "GET /ajax/weather/all":
                return weather(s(p, "strCity"));
            case "GET /ajax/yanglao/home/banner/imges":
                return seed.get("banners").deepCopy();
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private void checkCode(JsonObject p) {
        String[] sent = codes.get(String.valueOf(s(p, "reqId")));
        if (sent == null || !sent[0].equals(s(p, "phone")) || !sent[1].equals(s(p, "yzm"))
                || System.currentTimeMillis() - Long.parseLong(sent[2]) > CODE_LIFE) throw new Fail(3, "验证码错误或已过期");
        codes.remove(s(p, "reqId"));
    }

    private JsonObject registered(String phone) {
        JsonObject acc = accounts.get(phone);
        if (acc == null) throw new Fail(6, "该手机号未注册");
        return acc;
    }

    private JsonPrimitive newToken(JsonObject acc) {
        String token = newId();
        tokens.put(token, acc);
        return new JsonPrimitive(token);
    }

    /** The staff profile; the centre's view lays the centre's own record (group, role) over it. */
    private static JsonObject person(JsonObject acc, boolean center) {
        JsonObject o = acc.getAsJsonObject("profile").deepCopy();
        if (center) {
            for (Map.Entry<String, JsonElement> e : acc.getAsJsonObject("center").entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        }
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
        for (JsonElement o : acc.getAsJsonArray("orders")) if (id.equals(s(o.getAsJsonObject(), "workorderId"))) return o.getAsJsonObject();
        throw new Fail(8, "工单不存在");
    }

    /** ListData of one page (pageNum from 1) of the list, in list order. */
    private static JsonObject page(JsonArray all, JsonObject p) {
        int num = p.has("pageNum") ? p.get("pageNum").getAsInt() : 1, size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 20;
        if (num < 1 || size < 1) throw new Fail(10, "分页参数不正确");
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i).deepCopy());
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("isFirstPage", num == 1);
        page.addProperty("isLastPage", num * size >= all.size());
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        page.addProperty("total", all.size());
        return page;
    }

    private JsonObject weather(String city) {
        JsonObject c = city == null ? null : seed.getAsJsonObject("weather").getAsJsonObject(city.trim().replace("市", ""));
        if (c == null) throw new Fail(5, "未找到该城市的天气");
        JsonArray days = c.getAsJsonArray("days");
        LocalDate today = LocalDate.now();
        JsonObject w = new JsonObject(), now = day(days.get(1).getAsJsonArray(), today);
        for (String key : new String[]{"aqi", "quality", "shidu", "wendu", "fengli", "sunrise", "sunset", "suggest"}) now.add(key, c.get(key));
        now.addProperty("updateTime", LocalDateTime.now().withMinute(0).withSecond(0).withNano(0).format(TIME));
        w.add("yesterday", day(days.get(0).getAsJsonArray(), today.minusDays(1)));
        w.add("today", now);
        JsonArray futures = new JsonArray();
        for (int i = 2; i < days.size(); i++) futures.add(day(days.get(i).getAsJsonArray(), today.plusDays(i - 1)));
        w.add("futures", futures);
        return w;
    }

    /** One day from a seed row [dayTypeCode, nightTypeCode, high, low, wind]. */
    private JsonObject day(JsonArray row, LocalDate date) {
        JsonObject types = seed.getAsJsonObject("weatherTypes"), d = new JsonObject();
        d.addProperty("date", date.format(DAY));
        d.addProperty("week", "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1));
        d.add("dayTypeCode", row.get(0));
        d.add("dayType", types.get(row.get(0).getAsString()));
        d.add("nightTypeCode", row.get(1));
        d.add("nightType", types.get(row.get(1).getAsString()));
        d.addProperty("highWendu", "高温 " + row.get(2).getAsInt() + "℃");
        d.addProperty("lowWendu", "低温 " + row.get(3).getAsInt() + "℃");
        d.add("dayFengLi", row.get(4));
        d.add("nightFengLi", row.get(4));
        return d;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject opt(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        JsonObject o = opt(list, key, value);
        if (o == null) throw new Fail(11, "记录不存在");
        return o;
    }

    private static void remove(JsonArray list, String key, String value) {
        list.remove(find(list, key, value));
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
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An API error answered as {respStatus: code, respDesc: message}. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
