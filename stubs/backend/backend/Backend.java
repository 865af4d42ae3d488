/*
 * Stands in for the company's backend, which can't be had: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1:80 and, with the self-signed certificate in
 * stubs/backend/backend.p12, on 127.0.0.1:443. It answers the paths the app calls, whatever host
 * name they were sent to (stubs/hosts points the app's names here), and keeps its records in
 * memory, seeded at start. Start: Backend.start() (tests) or Backend.main (README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {

    /** The key and iv SimulatedConstructionActivity hands to CryptoUtil.decrypt for design data. */
    static final String DES_KEY = "YOUR_DES_KEY", DES_IV = "YOUR_DES_IV";
    static final String FILE_HOST = "biz.decorsite.example";
    static final String[] PAGE_TYPES = {"店铺主页", "活动页面", "设计师频道", "项目经理频道", "文章推广"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RND = new SecureRandom();

    static final Map<String, List<JsonObject>> db = new HashMap<>();
    static final Map<String, Long> tokens = new HashMap<>(), sessions = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Blob> files = new HashMap<>();
    static final Map<String, Handler> routes = new LinkedHashMap<>();
    static final Set<String> openRoutes = new java.util.HashSet<>();
    static long seq;

    record Blob(String type, byte[] data) {}

    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer with another code than 10000, e.g. {"code":40004,"msg":"记录不存在"}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    record Resp(int status, String type, byte[] body) {}

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /**
     * Starts the stand-in once per JVM. The mark is kept in the system properties, so a second
     * copy of this class (Robolectric loads test classes once per sandbox) finds it running.
     */
    public static synchronized void start() {
        if (System.getProperties().putIfAbsent("backend.stand-in", "started") != null) return;
        try {
            seed();
            routes();
            System.getProperties().put("backend.stand-in.package", (Consumer<String[]>) p -> {
                synchronized (Backend.class) {
                    JsonObject c = get("company", Long.parseLong(p[0]));
                    c.addProperty("packageName", p[1]);
                    c.addProperty("expire", p[2]);
                }
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            for (HttpServer s : List.of(http, https)) {
                s.createContext("/", Backend::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
        } catch (Exception e) {
            System.getProperties().remove("backend.stand-in");
            throw new IllegalStateException("backend stand-in could not start", e);
        }
        log("listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    /**
     * Gives a company another package, e.g. ("旗舰版", "2030-12-31"): for a test's own call only, no
     * route leads here, since every company the stand-in seeds or registers has an expired free
     * package. It changes the running server's records, also when called from another copy of
     * this class.
     */
    @SuppressWarnings("unchecked")
    public static void setPackage(long companyId, String packageName, String expire) {
        start();
        ((Consumer<String[]>) System.getProperties().get("backend.stand-in.package"))
                .accept(new String[]{String.valueOf(companyId), packageName, expire});
    }

    /** The last SMS code issued for the phone and not used yet, or null (asks the running server). */
    public static String lastSmsCode(String phone) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/_stub/sms?phone="
                    + URLEncoder.encode(phone, "UTF-8")).openConnection();
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SSLContext ssl() throws Exception {
        File f = new File("stubs/backend/backend.p12");
        if (!f.exists()) f = new File(System.getProperty("javax.net.ssl.trustStore", f.getPath()));
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(f)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Req {
        final String method, path, host, type;
        final byte[] raw;
        final Map<String, String> query;
        final List<String> vars = new ArrayList<>();
        JsonObject user, body;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "127.0.0.1" : h.replaceAll(":\\d+$", "");
            type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            query = form(ex.getRequestURI().getRawQuery());
        }

        String q(String k) { return query.getOrDefault(k, ""); }
        long l(String k) { return num(q(k)); }
        int i(String k, int def) { return query.containsKey(k) ? (int) num(q(k)) : def; }
        long id() { return num(vars.get(0)); }
        long cid() { return Backend.l(user, "companyId"); }

        /** The body as JSON (Retrofit @Body) or, for a form, its fields. */
        JsonObject body() {
            if (body == null) {
                String t = new String(raw, UTF_8).trim();
                if (t.startsWith("{")) body = JsonParser.parseString(t).getAsJsonObject();
                else {
                    body = new JsonObject();
                    form(t).forEach(body::addProperty);
                }
            }
            return body;
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static void serve(HttpExchange ex) {
        Resp resp;
        try {
            synchronized (Backend.class) {
                resp = dispatch(new Req(ex), ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, obj("code", 50000, "msg", "服务器内部错误"));
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", resp.type());
            ex.sendResponseHeaders(resp.status(), resp.body().length == 0 ? -1 : resp.body().length);
            out.write(resp.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Resp dispatch(Req r, HttpExchange ex) throws Exception {
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ");
            if (!key[0].equals(r.method) || !match(key[1], r.path, r.vars)) continue;
            r.user = auth(ex);
            if (r.user == null && !openRoutes.contains(e.getKey())) {
                return json(401, obj("code", 40100, "msg", "登录过期，请重新登录"));
            }
            try {
                Object out = e.getValue().handle(r);
                return out instanceof Resp ? (Resp) out : ok(out, "成功");
            } catch (Fail f) {
                return json(200, obj("code", f.code, "msg", f.getMessage()));
            }
        }
        return json(404, obj("code", 40400, "msg", "接口不存在"));
    }

    static boolean match(String pattern, String path, List<String> vars) {
        String[] p = pattern.split("/"), a = path.split("/");
        if (p.length != a.length) return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) found.add(URLDecoder.decode(a[i], UTF_8));
            else if (!p[i].equals(a[i])) return false;
        }
        vars.addAll(found);
        return true;
    }

    /** The user of a known bearer token, or else of a known sessionid cookie. */
    static JsonObject auth(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        Long uid = a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? tokens.get(a.substring(7).trim()) : null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("sessionid=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
        if (uid == null && m.find()) uid = sessions.get(m.group(1));
        return uid == null ? null : get("user", uid);
    }

    static Resp json(int status, JsonElement body) {
        return new Resp(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(UTF_8));
    }

    static Resp ok(Object data, String msg) {
        return json(200, obj("code", 10000, "msg", msg, "data", data));
    }

    static void on(String key, Handler h) { routes.put(key, h); }

    static void open(String key, Handler h) {
        on(key, h);
        openRoutes.add(key);
    }

    // ---------------------------------------------------------------- record store

    static List<JsonObject> col(String c) { return db.computeIfAbsent(c, k -> new ArrayList<>()); }

    static JsonObject add(String c, JsonObject o) {
        o.addProperty("id", ++seq);
        col(c).add(o);
        return o;
    }

    static JsonObject get(String c, long id) {
        return col(c).stream().filter(o -> l(o, "id") == id).findFirst().orElse(null);
    }

    static List<JsonObject> where(String c, Predicate<JsonObject> p) {
        return col(c).stream().filter(p).collect(Collectors.toList());
    }

    /** The records of the caller's current company. */
    static List<JsonObject> mine(String c, Req r) { return where(c, o -> l(o, "companyId") == r.cid()); }

    static JsonObject owned(String c, long id, Req r) {
        JsonObject o = get(c, id);
        if (o == null || l(o, "companyId") != r.cid()) throw new Fail(40004, "记录不存在");
        return o;
    }

    static Object remove(String c, JsonObject o) {
        col(c).remove(o);
        return null;
    }

    /** Copies the body's fields into the record, all but id, companyId, the skipped and nulls. */
    static JsonObject merge(JsonObject to, JsonObject from, String... skip) {
        List<String> no = Arrays.asList(skip);
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getKey().equals("id") || e.getKey().equals("companyId") || no.contains(e.getKey())
                    || e.getValue().isJsonNull()) continue;
            to.add(e.getKey(), e.getValue().deepCopy());
        }
        ids(to, false);
        return to;
    }

    /** Gives every object in a nested list that has no id yet (or -1, a new picture) its own id. */
    static void ids(JsonElement e, boolean inList) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (inList && l(o, "id") <= 0) o.addProperty("id", ++seq);
            for (Map.Entry<String, JsonElement> v : o.entrySet()) ids(v.getValue(), false);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) ids(x, true);
        }
    }

    static JsonObject base(Req r) {
        return obj("companyId", r.cid(), "createTime", now(), "creator", s(r.user, "name"));
    }

    /** A Spring page over the records: ?page (from 0), ?size, ?sort=field[,desc]; newest first by default. */
    static JsonObject page(List<JsonObject> all, Req r, Function<JsonObject, JsonObject> view) {
        sort(all, r.q("sort").isEmpty() ? "id,desc" : r.q("sort"));
        int page = Math.max(0, r.i("page", 0)), size = Math.max(1, r.i("size", 20)), n = all.size();
        int from = Math.min(page * size, n), to = Math.min(from + size, n);
        JsonArray content = new JsonArray();
        all.subList(from, to).forEach(o -> content.add(view.apply(o)));
        return obj("content", content, "last", to >= n, "first", page == 0, "totalElements", n,
                "totalPages", (n + size - 1) / size, "number", page, "size", size, "numberOfElements", to - from);
    }

    static void sort(List<JsonObject> list, String sort) {
        String[] f = sort.split(",");
        Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> s(o, f[0]), (x, y) ->
                x.matches("-?\\d+(\\.\\d+)?") && y.matches("-?\\d+(\\.\\d+)?")
                        ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y))
                .thenComparing(o -> l(o, "id"));
        list.sort(f.length > 1 && f[1].trim().equalsIgnoreCase("desc") ? c.reversed() : c);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) c.remove(d);
        return c;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) { return num(s(o, k)); }

    static long num(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void require(JsonObject o, String k, String msg) {
        if (s(o, k).trim().isEmpty()) throw new Fail(40001, msg);
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String ago(int days, int hour) {
        return LocalDate.now().minusDays(days).atTime(hour, 30).format(TIME);
    }

    static String firstPic(JsonObject o, String... lists) {
        for (String k : lists) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) {
                JsonObject p = e.getAsJsonArray().get(0).getAsJsonObject();
                return s(p, p.has("picUrl") ? "picUrl" : "buildPic");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- the app's endpoints

    static void routes() {
        // login (account.decorsite.example), see the login protocol in README.md
        open("POST /oauth/token", r -> {
            JsonObject b = r.body(), u = userByPhone(s(b, "username"));
            boolean code = "verifycode".equals(s(b, "grant_type"));
            boolean codeOk = code && s(b, "password").equals(smsCodes.get(s(b, "username")));
            if (u == null && codeOk) u = register(s(b, "username"));
            boolean ok = u != null && (code ? codeOk : u.has("password") && s(b, "password").equals(s(u, "password")));
            if (!ok) return json(400, obj("code", 40001, "msg", code ? "验证码错误" : "用户名或密码错误"));
            if (code) smsCodes.remove(s(b, "username"));
            String token = token();
            tokens.put(token, l(u, "id"));
            return json(200, obj("access_token", token, "refresh_token", token(), "token_type", "bearer",
                    "expires_in", 7200));
        });
        // login and registration (GET /web/v1/user/sms) get a code for any phone; the
        // forgot-password step (GET /web/v1/user/verifycode) only for a registered one
        Handler sms = r -> {
            if (r.path.endsWith("/verifycode") && userByPhone(r.q("phone")) == null) throw new Fail(40002, "该手机号未注册");
            String code = String.format("%06d", RND.nextInt(1_000_000));
            smsCodes.put(r.q("phone"), code);
            log("SMS code for " + r.q("phone") + ": " + code);
            return null;
        };
        open("GET /web/v1/user/sms", sms);
        open("GET /web/v1/user/verifycode", sms);
        open("POST /web/v1/user/reset_pass", r -> {
            JsonObject b = r.body(), u = userByPhone(s(b, "phone"));
            if (u == null) throw new Fail(40002, "该手机号未注册");
            if (!s(b, "verifycode").equals(smsCodes.get(s(b, "phone")))) throw new Fail(40001, "验证码错误");
            require(b, "newPass", "请输入新密码");
            smsCodes.remove(s(b, "phone"));
            u.addProperty("password", s(b, "newPass"));
            return null;
        });
        open("GET /account/check_username", r -> userByPhone(r.q("username")) != null);
        open("GET /_stub/sms", r -> {
            String code = smsCodes.get(r.q("phone"));
            boolean local = r.host.equals("127.0.0.1") || r.host.equals("localhost");
            return new Resp(local && code != null ? 200 : 404, "text/plain", local && code != null ? code.getBytes(UTF_8) : new byte[0]);
        });
        open("GET /_stub/pushToken", r -> new Resp(200, "text/plain", s(userByPhone(r.q("phone")), "pushToken").getBytes(UTF_8)));
        on("GET /api/v1/user/session", r -> {
            String sid = token();
            sessions.put(sid, l(r.user, "id"));
            return obj("id", sid, "userId", l(r.user, "id"), "username", s(r.user, "mobilephone"));
        });

        // the user, the company, switching company
        on("GET /api/app/user/init", r -> loginModel(r.user));
        on("POST /api/app/user/setToken", r -> {
            r.user.addProperty("pushToken", s(r.body(), "token"));
            return null;
        });
        on("GET /api/app/companydata/showuserallcompany", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : r.user.getAsJsonArray("companyIds")) {
                JsonObject co = get("company", c.getAsLong());
                a.add(obj("companyId", c.getAsLong(), "companyName", s(co, "companyName"), "current", c.getAsLong() == r.cid()));
            }
            return a;
        });
        on("GET /api/app/companydata/switchcompany", r -> {
            if (!memberOf(r.user, r.l("companyId"))) throw new Fail(40003, "您不是该公司的成员");
            r.user.addProperty("companyId", r.l("companyId"));
            return null;
        });
        on("GET /api/app/companydata/show", r -> get("company", r.cid()));
        Handler editCompany = r -> merge(get("company", r.cid()), r.body(), "companyTypeEnumSet", "packageName", "expire");
        on("POST /api/app/companydata/edit", editCompany);
        on("GET /api/app/companydata/edit", editCompany);
        on("GET /api/app/poster/companyCard", r -> {
            JsonObject c = get("company", r.cid());
            return obj("companyName", s(c, "companyName"), "companyPic", s(c, "companyPic"), "companyLogo", s(c, "companyLogo"),
                    "companyTel", s(c, "companyTel"), "companyAddress", s(c, "companyAddress"),
                    "serviceProvince", areaName(l(c, "serviceProvince")), "serviceCity", areaName(l(c, "serviceCity")),
                    "designCaseCount", mine("design", r).size(), "buildSiteCount", mine("buildsite", r).size(),
                    "qrCodeContent", "http://biz.example/bcard/#/home?cId=" + r.cid());
        });
        on("GET /api/companydata/findarea", r -> where("area", a -> l(a, "parentId") == r.l("parentId")
                && l(a, "arealevel") == r.l("arealevel")));

        // company certification: flag 0 draft, 2 in review, 1 approved, 3 rejected
        on("GET /api/app/companyreg/show", r -> mine("companyreg", r).stream().findFirst().orElse(null));
        on("POST /api/app/companyreg/edit", r -> {
            JsonObject g = mine("companyreg", r).stream().findFirst().orElse(null);
            if (g != null && (l(g, "flag") == 1 || l(g, "flag") == 2)) throw new Fail(40006, "认证信息审核中或已通过，不能修改");
            if (g == null) g = add("companyreg", obj("companyId", r.cid()));
            merge(g, r.body(), "flag").addProperty("flag", 0);
            return obj("id", l(g, "id"));
        });
        on("GET /api/app/companyreg/audit", r -> {
            JsonObject g = owned("companyreg", r.l("id"), r);
            if ("audit".equals(r.q("state"))) g.addProperty("flag", 2);
            return null;
        });
        // the platform's audit decision on the caller's certification (1 approved, 3 rejected), for tests and trying by hand
        on("POST /_stub/companyreg/decide", r -> {
            mine("companyreg", r).forEach(g -> g.addProperty("flag", l(r.body(), "flag")));
            return null;
        });

        // my card and the team (designers: add/1, project managers: add/2)
        on("GET /api/app/user/mycard", r -> obj("user", pub(r.user), "company", get("company", r.cid())));
        on("POST /api/app/user/edit", r -> {
            JsonObject b = r.body(), u = b.has("id") ? member(r, l(b, "id")) : r.user, other = userByPhone(s(b, "mobilephone"));
            if (other != null && other != u) throw new Fail(40008, "该手机号已被注册");
            merge(u, b, "password", "role", "companyIds", "username", "pushToken");
            if (b.has("mobilephone")) u.addProperty("username", s(b, "mobilephone"));
            return pub(u);
        });
        on("GET /api/app/user/showDesignerList", r -> page(team(r, "ROLE_DESIGNER"), r, Backend::pub));
        on("GET /api/app/user/showPmList", r -> page(team(r, "ROLE_PM"), r, Backend::pub));
        on("POST /api/app/user/add/*", r -> {
            String role = r.id() == 1 ? "ROLE_DESIGNER" : r.id() == 2 ? "ROLE_PM" : null;
            JsonObject b = r.body();
            if (role == null) throw new Fail(40007, "成员类型错误");
            require(b, "name", "请填写姓名");
            require(b, "mobilephone", "请填写手机号");
            if (userByPhone(s(b, "mobilephone")) != null) throw new Fail(40008, "该手机号已被注册");
            JsonObject u = merge(add("user", obj("role", role, "companyIds", List.of(r.cid()),
                    "companyId", r.cid(), "createTime", now())), b, "password", "role", "companyIds", "pushToken");
            u.addProperty("username", s(u, "mobilephone"));
            return pub(u);
        });
        on("GET /api/app/user/del/*", r -> {
            JsonObject u = member(r, r.id());
            if (u == r.user) throw new Fail(40009, "不能删除自己");
            JsonArray cs = u.getAsJsonArray("companyIds");
            cs.remove(GSON.toJsonTree(r.cid()));
            if (cs.size() == 0) return remove("user", u);
            if (l(u, "companyId") == r.cid()) u.add("companyId", cs.get(0));
            return null;
        });
        on("GET /api/app/user/detail/*", r -> pub(member(r, r.id())));
        on("GET /api/app/rewards/statistics", r -> {
            List<JsonObject> all = mine("invite", r);
            return obj("company", sum(all), "user", sum(where("invite", i -> all.contains(i) && l(i, "userId") == l(r.user, "id"))));
        });

        // goods
        open("GET /api/app/goods/cats", r -> col("goodscat"));
        on("GET /api/app/goods/init", r -> obj("cats", col("goodscat"), "priceUnits", col("priceunit"), "specifications", col("spec")));
        on("GET /api/app/goods/list", r -> page(mine("goods", r), r, Backend::goodsView));
        on("GET /api/app/goods/detail/*", r -> goodsView(owned("goods", r.id(), r)));
        on("POST /api/app/goods/add", r -> {
            require(r.body(), "goodsName", "请填写商品名称");
            return goodsView(saveGoods(add("goods", base(r)), r.body()));
        });
        on("POST /api/app/goods/modify", r -> goodsView(saveGoods(owned("goods", l(r.body(), "id"), r), r.body())));
        on("GET /api/app/goods/del/*", r -> remove("goods", owned("goods", r.id(), r)));

        // marketing activities
        on("GET /api/app/activity/types", r -> col("activitytype"));
        on("GET /api/app/activity/list", r -> page(mine("activity", r), r, Backend::activityView));
        on("GET /api/app/activity/detail/*", r -> activityView(owned("activity", r.id(), r)));
        on("POST /api/app/activity/add", r -> {
            require(r.body(), "name", "请填写活动名称");
            return activityView(saveActivity(add("activity", base(r)), r.body()));
        });
        on("POST /api/app/activity/modify", r -> activityView(saveActivity(owned("activity", l(r.body(), "id"), r), r.body())));
        on("GET /api/app/activity/del/*", r -> remove("activity", owned("activity", r.id(), r)));

        // construction sites, their stages and diaries
        on("GET /api/app/buildsite/showlist", r -> page(mine("buildsite", r), r, Backend::siteView));
        on("GET /api/app/buildsite/show/detail/*", r -> {
            JsonObject site = owned("buildsite", r.id(), r);
            JsonArray stages = new JsonArray();
            for (JsonObject st : stages(site)) {
                List<JsonObject> diaries = where("diary", d -> l(d, "bizBuildSiteId") == l(site, "id") && l(d, "stageId") == l(st, "id"));
                stages.add(obj("stageId", l(st, "id"), "stageName", s(st, "name"), "planStartDate", s(st, "planStartDate"),
                        "planEndDate", s(st, "planEndDate"), "sort", l(st, "sort"), "buildDiaryList", diaries));
            }
            return obj("buildSite", siteView(site), "stageDetails", stages);
        });
        on("GET /api/app/buildsite/del", r -> {
            JsonObject site = owned("buildsite", r.l("id"), r);
            col("diary").removeIf(d -> l(d, "bizBuildSiteId") == l(site, "id"));
            return remove("buildsite", site);
        });
        on("POST /api/app/buildsite/audit", r -> {
            JsonObject site = owned("buildsite", r.l("id"), r);
            if (!Set.of("NOT_SUBMIT", "FAILED").contains(s(site, "auditStatus"))) throw new Fail(40012, "您已投稿，不能重复提交");
            site.addProperty("auditStatus", "AUDITING");
            return null;
        });
        on("GET /api/app/buildsite/getFullStages", r -> stages(owned("buildsite", r.l("bid"), r)));
        on("GET /api/app/buildsite/getStages", r -> stages(owned("buildsite", r.l("bid"), r)).stream()
                .map(st -> copy(st, "sections")).collect(Collectors.toList()));
        on("POST /api/app/buildsite/add", r -> {
            JsonObject b = r.body(), bs = b.getAsJsonObject("buildSite");
            require(bs, "buildName", "请填写工地名称");
            JsonObject site = merge(add("buildsite", base(r)), bs, "auditStatus", "stages");
            site.addProperty("auditStatus", "NOT_SUBMIT");
            site.addProperty("flag", 0);
            site.add("stages", b.has("buildStageList") ? b.get("buildStageList") : new JsonArray());
            ids(site, false);
            return obj("id", l(site, "id"));
        });
        on("POST /api/app/buildsite/edit", r -> {
            JsonObject b = r.body(), site = owned("buildsite", l(b, "id"), r);
            merge(site, b, "auditStatus", "stages", "buildStages", "flag");
            if (b.has("buildStages") && b.get("buildStages").isJsonArray()) site.add("stages", b.get("buildStages").deepCopy());
            ids(site, false);
            return obj("id", l(site, "id"));
        });
        on("POST /api/app/builddiary/add", r -> {
            owned("buildsite", l(r.body(), "bizBuildSiteId"), r);
            JsonObject d = merge(add("diary", base(r)), r.body(), "flag");
            d.addProperty("createtime", s(d, "createTime"));
            d.addProperty("flag", 0);
            d.addProperty("cover", firstPic(d, "buildDiaryPicList"));
            return obj("id", l(d, "id"));
        });
        on("POST /api/app/builddiary/edit", r -> {
            JsonObject d = get("diary", l(r.body(), "id"));
            if (d == null) throw new Fail(40004, "记录不存在");
            owned("buildsite", l(d, "bizBuildSiteId"), r);
            merge(d, r.body(), "flag", "bizBuildSiteId", "createtime", "creator");
            d.addProperty("modifyer", s(r.user, "name"));
            d.addProperty("modifytime", now());
            d.addProperty("cover", firstPic(d, "buildDiaryPicList"));
            return obj("id", l(d, "id"));
        });

        // design cases
        on("GET /api/app/designproduction/showlist", r -> page(mine("design", r), r, Backend::designView));
        on("GET /api/app/designproduction/showdetail/*", r -> designView(owned("design", r.id(), r)));
        on("GET /api/app/designproduction/del/*", r -> remove("design", owned("design", r.id(), r)));

        // clients (appointments): contactStatus 0 not yet contacted, 1 contacted
        on("GET /api/app/appointment/showList", r -> {
            List<JsonObject> list = where("appointment", a -> l(a, "companyId") == r.cid()
                    && (!r.query.containsKey("contactStatus") || l(a, "contactStatus") == r.l("contactStatus")));
            String msg = "成功";
            if ("免费版".equals(s(get("company", r.cid()), "packageName")) && list.size() > 5) {
                sort(list, "createTime,desc");
                list = new ArrayList<>(list.subList(0, 5));
                msg = "免费版只可以查看5条客户预约，升级套餐可查看全部";
            }
            return ok(page(list, r, Function.identity()), msg);
        });
        on("POST /api/app/appointment/editContactStatus", r -> {
            owned("appointment", l(r.body(), "id"), r).addProperty("contactStatus", l(r.body(), "contactStatus"));
            return null;
        });
        open("POST /api/appointment/addcommon/order", r -> {
            JsonObject b = r.body();
            long cid = l(b, "companyId") > 0 ? l(b, "companyId") : l(b, "cId") > 0 ? l(b, "cId") : l(r.user, "companyId");
            if (get("company", cid) == null) throw new Fail(40013, "公司不存在");
            require(b, "ownerName", "请填写姓名");
            require(b, "ownerTel", "请填写电话");
            JsonObject a = merge(add("appointment", obj("pageType", PAGE_TYPES[0], "customerCover", "")), b, "contactStatus");
            a.addProperty("companyId", cid);
            a.addProperty("contactStatus", 0);
            a.addProperty("createTime", now());
            return obj("id", l(a, "id"));
        });

        // statistics over the stored visits and appointments; the app sends the start date as
        // "period" and the end date as "source" (yyyy-MM-dd, either may be empty)
        on("GET /api/app/data/statistics/channel", r -> {
            List<JsonObject> v = inRange(mine("visit", r), r), a = inRange(mine("appointment", r), r);
            JsonArray rows = new JsonArray();
            for (String t : PAGE_TYPES) rows.add(statRow(t, by(v, "pageType", t), by(a, "pageType", t), s(get("company", r.cid()), "companyName")));
            return obj("total", obj("浏览数", v.size(), "预约数", a.size()),
                    "title", obj("col1", "页面类型", "col2", "浏览数", "col3", "预约数"), "content", rows);
        });
        on("GET /api/app/data/statistics/visitrecord", r -> page(mine("visit", r), r, Function.identity()));

        // articles (m.decorsite.example), pages from 1
        on("GET /api/app/article/showAllTypes", r -> col("articletype"));
        on("GET /api/topic/list", r -> {
            List<JsonObject> l = where("topic", t -> r.q("group").isEmpty() || r.q("group").equals(s(t, "group")));
            sort(l, "createTime,desc");
            int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("size", 10)), n = l.size();
            List<JsonObject> part = l.subList(Math.min((page - 1) * size, n), Math.min(page * size, n));
            return obj("page", page, "size", size, "total", n, "totalPages", Math.max(1, (n + size - 1) / size),
                    "records", part.stream().map(t -> copy(t, "content")).collect(Collectors.toList()));
        });
        on("GET /api/topic/detail", r -> {
            JsonObject t = get("topic", r.l("id"));
            if (t == null) throw new Fail(40004, "文章不存在");
            return t;
        });

        // cloud designs (m./3d.decorsite.example): the own list pages from 0 by ?start_index
        on("GET /uc/design/own", r -> {
            List<JsonObject> l = where("clouddesign", d -> l(d, "userId") == l(r.user, "id"));
            int count = Math.max(1, r.i("count", 10)), from = Math.min(r.i("start_index", 0) * count, l.size());
            return obj("total", l.size(), "records", l.subList(from, Math.min(from + count, l.size())).stream()
                    .map(d -> copy(d, "taskList")).collect(Collectors.toList()));
        });
        on("GET /ihome/design/detail", r -> {
            JsonObject d = col("clouddesign").stream().filter(x -> s(x, "no").equals(r.q("no"))).findFirst()
                    .orElseThrow(() -> new Fail(40004, "设计不存在"));
            return obj("no", s(d, "no"), "name", s(d, "name"), "photo_url", s(d, "photo_url"),
                    "data", encrypt(GSON.toJson(obj("taskList", d.get("taskList")))));
        });

        // uploads keep the bytes and answer a URL that this server then serves
        on("POST /api/common/uploadfile", r -> {
            String[] name = {"file"};
            byte[] data = upload(r, name);
            String key = ++seq + "-" + name[0].replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(key, new Blob(mime(key, data), data));
            return obj("url", "http://" + r.host + "/files/" + key, "name", name[0], "size", data.length);
        });
        open("GET /files/*", r -> {
            Blob b = files.get(r.vars.get(0));
            return b == null ? json(404, obj("code", 40400, "msg", "文件不存在")) : new Resp(200, b.type(), b.data());
        });
    }

    // ---------------------------------------------------------------- per-collection views and rules

    static JsonObject userByPhone(String phone) {
        return col("user").stream().filter(u -> !phone.isEmpty() && s(u, "mobilephone").equals(phone)).findFirst().orElse(null);
    }

    /**
     * The first SMS login of an unknown phone registers it: a new user, super admin of a new,
     * still empty company (free package, expired: unpaid), so that the main screen has a company
     * to show.
     */
    static JsonObject register(String phone) {
        JsonObject c = add("company", obj("companyName", "我的公司", "companyTel", "", "companyLogo", "", "companyPic", "",
                "wxQrCode", "", "houseType", "", "price", "", "style", "", "companyAddress", "", "companyDesc", "",
                "companyTypeEnumSet", List.of("DECORATION"),
                "packageName", "免费版", "expire", LocalDate.now().minusDays(1).toString()));
        return add("user", obj("mobilephone", phone, "username", phone, "name", phone, "role", "ROLE_SUPERADMIN",
                "positionname", "", "via", "", "companyIds", List.of(l(c, "id")), "companyId", l(c, "id"), "createTime", now()));
    }

    static String token() {
        byte[] b = new byte[18];
        RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static boolean memberOf(JsonObject u, long companyId) {
        return u.getAsJsonArray("companyIds").contains(GSON.toJsonTree(companyId));
    }

    static JsonObject member(Req r, long id) {
        JsonObject u = get("user", id);
        if (u == null || !memberOf(u, r.cid())) throw new Fail(40004, "记录不存在");
        return u;
    }

    static List<JsonObject> team(Req r, String role) {
        return where("user", u -> memberOf(u, r.cid()) && s(u, "role").contains(role));
    }

    static JsonObject pub(JsonObject u) { return copy(u, "password", "companyIds", "pushToken"); }

    /** What GET /api/app/user/init answers: the logged-in user in the current company. */
    static JsonObject loginModel(JsonObject u) {
        JsonObject c = get("company", l(u, "companyId"));
        long flag = where("companyreg", g -> l(g, "companyId") == l(c, "id")).stream().mapToLong(g -> l(g, "flag")).findFirst().orElse(-1);
        return obj("userId", l(u, "id"), "bizUserId", l(u, "id"), "username", s(u, "username"),
                "mobilephone", s(u, "mobilephone"), "name", s(u, "name"), "via", s(u, "via"), "role", s(u, "role"),
                "companyId", l(c, "id"), "companyName", s(c, "companyName"),
                "companystate", flag == 1 ? "已认证" : flag == 2 ? "审核中" : flag == 3 ? "认证未通过" : "未认证",
                "companyTypeEnumSet", c.get("companyTypeEnumSet"), "expire", s(c, "expire"), "packageName", s(c, "packageName"));
    }

    static String areaName(long areaId) {
        return col("area").stream().filter(a -> l(a, "areaId") == areaId).map(a -> s(a, "areaName")).findFirst().orElse("");
    }

    static JsonObject sum(List<JsonObject> invites) {
        return obj("count", invites.size(), "sum", invites.stream().mapToLong(i -> l(i, "award")).sum());
    }

    static JsonObject saveGoods(JsonObject g, JsonObject b) {
        merge(g, b, "publishTime", "goodsThumbnail", "goodsCat");
        for (String k : new String[]{"goodsPrice", "goodsStock", "originalPrice"}) g.addProperty(k, num(s(g, k)));
        if (!g.has("publishTime")) g.addProperty("publishTime", now());
        return g;
    }

    static JsonObject goodsView(JsonObject g) {
        JsonObject v = copy(g);
        for (String k : new String[]{"goodsName", "promotionDesc", "goodsDesc", "priceUnit", "brand", "origin", "color",
                "model", "material", "specificationsType", "specifications"}) v.addProperty(k, s(g, k));
        JsonObject cat = get("goodscat", l(g, "goodsCatId"));
        v.add("goodsCat", obj("id", l(g, "goodsCatId"), "catName", s(cat, "name")));
        v.addProperty("goodsThumbnail", firstPic(g, "goodsPicList", "goodsBannerPicList"));
        return v;
    }

    static JsonObject saveActivity(JsonObject a, JsonObject b) {
        if (b.has("activityPicVoList")) b.add("activityPics", b.remove("activityPicVoList"));
        merge(a, b, "activityType", "activityCover");
        if (s(a, "startTime").length() == 10) a.addProperty("startTime", s(a, "startTime") + " 00:00:00");
        if (s(a, "endTime").length() == 10) a.addProperty("endTime", s(a, "endTime") + " 23:59:59");
        return a;
    }

    static JsonObject activityView(JsonObject a) {
        JsonObject v = copy(a);
        v.add("activityType", get("activitytype", l(a, "activityTypeId")));
        v.addProperty("activityCover", firstPic(a, "activityBannerPicList", "activityPics"));
        return v;
    }

    static JsonObject siteView(JsonObject site) {
        JsonObject v = copy(site, "stages");
        v.addProperty("pmName", s(get("user", l(site, "pmId")), "name"));
        return v;
    }

    static List<JsonObject> stages(JsonObject site) {
        List<JsonObject> l = new ArrayList<>();
        site.getAsJsonArray("stages").forEach(e -> l.add(e.getAsJsonObject()));
        sort(l, "sort");
        return l;
    }

    static JsonObject designView(JsonObject d) {
        JsonObject v = copy(d), designer = get("user", l(d, "designerId"));
        v.addProperty("designerVia", s(designer, "via"));
        v.addProperty("designerName", s(designer, "name"));
        return v;
    }

    static List<JsonObject> inRange(List<JsonObject> l, Req r) {
        String from = r.q("period"), to = r.q("source"), date = "\\d{4}-\\d{2}-\\d{2}.*";
        return l.stream().filter(o -> {
            String d = s(o, "createTime").substring(0, 10);
            return (!from.matches(date) || d.compareTo(from.substring(0, 10)) >= 0)
                    && (!to.matches(date) || d.compareTo(to.substring(0, 10)) <= 0);
        }).collect(Collectors.toList());
    }

    static List<JsonObject> by(List<JsonObject> l, String k, String value) {
        return l.stream().filter(o -> s(o, k).equals(value)).collect(Collectors.toList());
    }

    /**
     * One channel row of the table. Where its visits name sub-pages, its subs hold the store's row
     * (the company), whose subs split it by sub-page (col1 null for visits that name none).
     */
    static JsonObject statRow(String name, List<JsonObject> v, List<JsonObject> a, String store) {
        Set<String> pages = v.stream().map(o -> s(o, "subPage")).collect(Collectors.toCollection(LinkedHashSet::new));
        JsonArray subs = null;
        if (pages.stream().anyMatch(p -> !p.isEmpty())) {
            JsonArray rows = new JsonArray();
            for (String p : pages) {
                rows.add(obj("col1", p.isEmpty() ? null : p, "col2", by(v, "subPage", p).size(), "col3", by(a, "subPage", p).size()));
            }
            subs = new JsonArray();
            subs.add(obj("col1", store, "col2", v.size(), "col3", a.size(), "subs", rows));
        }
        return obj("col1", name, "col2", v.size(), "col3", a.size(), "subs", subs);
    }

    /** DES/CBC/PKCS5Padding with the first 8 UTF-8 bytes of key and iv, as Base64 (what CryptoUtil.decrypt undoes). */
    static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(UTF_8))),
                new IvParameterSpec(Arrays.copyOf(DES_IV.getBytes(UTF_8), 8)));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8)));
    }

    /** The uploaded bytes: the first file part of a multipart body, or else the whole body. */
    static byte[] upload(Req r, String[] name) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type);
        if (!r.type.startsWith("multipart/") || !b.find()) return r.raw;
        String chosen = null;
        for (String part : new String(r.raw, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            String body = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (f.find()) {
                name[0] = new String(f.group(1).getBytes(ISO_8859_1), UTF_8);
                return body.getBytes(ISO_8859_1);
            }
            if (chosen == null) chosen = body;
        }
        return chosen == null ? r.raw : chosen.getBytes(ISO_8859_1);
    }

    /** The type by the file name, else by the first bytes of a PNG or JPEG picture. */
    static String mime(String name, byte[] d) {
        String n = name.toLowerCase();
        return n.endsWith(".png") || d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P' ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") || d.length > 2 && d[0] == (byte) 0xFF && d[1] == (byte) 0xD8 ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "application/octet-stream";
    }

    // ---------------------------------------------------------------- seed data

    /** A small solid-colour PNG kept under /files, as seeded pictures. */
    static String img(String name, int rgb) {
        try {
            BufferedImage b = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = b.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(b, "png", out);
            files.put("seed-" + name + ".png", new Blob("image/png", out.toByteArray()));
            return "http://" + FILE_HOST + "/files/seed-" + name + ".png";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JsonObject> pics(String... urls) {
        return Arrays.stream(urls).map(u -> obj("id", ++seq, "picUrl", u)).collect(Collectors.toList());
    }

    static void seed() {
        JsonObject c1 = add("company", obj("companyName", "示例装饰工程有限公司", "companyTel", "021-60000001",
                "companyLogo", img("logo1", 0x3F51B5), "companyPic", img("pic1", 0x5C6BC0), "wxQrCode", img("qr1", 0x212121),
                "houseType", "平层,复式", "price", "10-20万", "style", "现代简约,北欧", "companyAddress", "上海市徐汇区示例路1号",
                "companyDesc", "专注家装十年。", "serviceProvince", "310000", "serviceCity", "310100", "serviceDistrict", "310101,310104",
                "companyTypeEnumSet", List.of("DECORATION"), "packageName", "免费版", "expire", "2021-03-31"));
        JsonObject c2 = add("company", obj("companyName", "示例建材商行", "companyTel", "0571-60000002",
                "companyLogo", img("logo2", 0x009688), "companyPic", img("pic2", 0x26A69A), "wxQrCode", img("qr2", 0x212121),
                "houseType", "", "price", "", "style", "", "companyAddress", "杭州市西湖区示例街2号", "companyDesc", "地板瓷砖批发零售。",
                "serviceProvince", "330000", "serviceCity", "330100", "serviceDistrict", "330106",
                "companyTypeEnumSet", List.of("DECORATION", "MATERIAL"), "packageName", "免费版", "expire", "2020-06-30"));
        long a = l(c1, "id"), b = l(c2, "id");
        String[][] users = {
                {"13800000001", "张总", "ROLE_SUPERADMIN", "总经理"}, {"13800000002", "李管理", "ROLE_ADMIN", "店长"},
                {"13800000003", "王设计", "ROLE_DESIGNER", "首席设计师"}, {"13800000004", "赵经理", "ROLE_PM", "项目经理"}};
        long[][] memberships = {{a, b}, {b}, {a}, {a}};
        JsonObject[] u = new JsonObject[users.length];
        for (int i = 0; i < users.length; i++) {
            u[i] = add("user", obj("mobilephone", users[i][0], "username", users[i][0], "password", "123456",
                    "name", users[i][1], "role", users[i][2], "positionname", users[i][3], "via", img("via" + i, 0xFF7043 + i * 0x10),
                    "sex", i % 2 == 0 ? "男" : "女", "worktime", (3 + i) + "年", "goodStyle", "现代简约", "teamNumber", "8",
                    "description", users[i][1] + "的简介", "companyIds", memberships[i], "companyId", memberships[i][0],
                    "createTime", ago(90, 9)));
        }
        add("companyreg", obj("companyId", a, "flag", 1, "companyFullName", "示例装饰工程有限公司", "threeInOne", "91310000000000000X",
                "threeInOnePic", img("license1", 0x8D6E63), "legalRepresentative", "张总", "registeredCapital", "500万",
                "businessScope", "室内装饰设计与施工", "companyScale", "50-100人", "address", "上海市徐汇区示例路1号"));

        String areas = "310000,0,1,上海市;310100,310000,2,上海市;310101,310100,3,黄浦区;310104,310100,3,徐汇区;"
                + "310115,310100,3,浦东新区;330000,0,1,浙江省;330100,330000,2,杭州市;330106,330100,3,西湖区;"
                + "330108,330100,3,滨江区;330200,330000,2,宁波市;330212,330200,3,鄞州区;320000,0,1,江苏省;"
                + "320100,320000,2,南京市;320102,320100,3,玄武区;320106,320100,3,鼓楼区;320500,320000,2,苏州市;320508,320500,3,姑苏区";
        for (String s : areas.split(";")) {
            String[] f = s.split(",");
            col("area").add(obj("areaId", num(f[0]), "parentId", num(f[1]), "arealevel", num(f[2]), "areaName", f[3]));
        }
        for (String s : new String[]{"地板", "瓷砖", "卫浴", "灯具", "涂料"}) add("goodscat", obj("name", s));
        for (String s : new String[]{"件", "平方米", "套", "米", "桶"}) col("priceunit").add(obj("name", s));
        for (String s : new String[]{"尺寸", "重量", "容量", "型号"}) col("spec").add(obj("name", s));
        for (String s : new String[]{"优惠活动", "团购活动", "抽奖活动"}) add("activitytype", obj("name", s));
        String[][] groups = {{"huxingsheji", "户型设计"}, {"riji", "装修日记"}, {"laoma", "老马专栏"}};
        for (String[] g : groups) add("articletype", obj("name", g[1], "group", g[0]));

        add("goods", obj("companyId", b, "goodsName", "实木复合地板", "goodsPrice", 199, "originalPrice", 259, "goodsStock", 500,
                "priceUnit", "平方米", "goodsCatId", l(col("goodscat").get(0), "id"), "brand", "示例", "origin", "浙江", "color", "原木色",
                "model", "F-01", "material", "橡木", "specificationsType", "尺寸", "specifications", "1210x165x15mm",
                "promotionDesc", "满100平送踢脚线", "goodsDesc", "环保E0级。", "goodsPicList", pics(img("goods1", 0xA1887F)),
                "goodsBannerPicList", pics(img("goods1b", 0xBCAAA4)), "createTime", ago(10, 10), "publishTime", ago(10, 10)));
        add("goods", obj("companyId", b, "goodsName", "仿古砖", "goodsPrice", 89, "originalPrice", 120, "goodsStock", 1200,
                "priceUnit", "平方米", "goodsCatId", l(col("goodscat").get(1), "id"), "brand", "示例", "origin", "广东", "color", "米黄",
                "model", "T-08", "material", "陶瓷", "specificationsType", "尺寸", "specifications", "600x600mm",
                "promotionDesc", "", "goodsDesc", "防滑耐磨。", "goodsPicList", pics(img("goods2", 0xFFCA28)),
                "goodsBannerPicList", pics(), "createTime", ago(5, 10), "publishTime", ago(5, 10)));

        add("activity", obj("companyId", a, "name", "春季装修节", "desc", "签约即送全屋灯具", "useRules", "每户限一次",
                "activityTypeId", l(col("activitytype").get(0), "id"), "startTime", ago(3, 0).substring(0, 10) + " 00:00:00",
                "endTime", "2030-12-31 23:59:59", "activityBannerPicList", pics(img("act1", 0xEC407A)),
                "activityPics", pics(img("act1p", 0xF48FB1)), "createTime", ago(3, 9)));

        JsonObject site = add("buildsite", obj("companyId", a, "buildName", "示例花园3-201", "buildCover", img("site1", 0x66BB6A),
                "pmId", l(u[3], "id"), "ownerName", "陈先生", "ownerTel", "13900000001", "buildStartTime", ago(20, 0).substring(0, 10),
                "buildEndTime", "2030-06-30", "buildProgress", "水电工程", "decorationType", "全包", "productSort", "住宅",
                "decorationStyle", "现代简约", "decorationLevel", "中档", "decorationHouseType", "三室两厅", "decorationHouseArea", "120",
                "decorationHouseCost", "25万", "projectProvince", "上海市", "projectCity", "上海市", "projectDistrict", "徐汇区",
                "projectVillage", "示例花园", "projectDetailedAddress", "示例路88弄3号201", "auditStatus", "NOT_SUBMIT", "flag", 0,
                "createTime", ago(20, 9), "stages", List.of(
                        obj("name", "开工大吉", "planStartDate", ago(20, 0).substring(0, 10), "planEndDate", ago(18, 0).substring(0, 10), "sort", 1,
                                "sections", List.of(obj("name", "开工仪式", "check", false), obj("name", "现场交底", "check", false))),
                        obj("name", "水电工程", "planStartDate", ago(17, 0).substring(0, 10), "planEndDate", ago(5, 0).substring(0, 10), "sort", 2,
                                "sections", List.of(obj("name", "水路改造", "check", false), obj("name", "电路改造", "check", false))),
                        obj("name", "木工工程", "planStartDate", ago(4, 0).substring(0, 10), "planEndDate", "2030-06-30", "sort", 3,
                                "sections", List.of(obj("name", "吊顶", "check", false))))));
        ids(site, false);
        long stage1 = l(site.getAsJsonArray("stages").get(0).getAsJsonObject(), "id");
        String dpic = img("diary1", 0x42A5F5);
        add("diary", obj("companyId", a, "bizBuildSiteId", l(site, "id"), "stageId", stage1, "buildTime", ago(19, 0).substring(0, 10),
                "buildProgress", "开工大吉", "buildDetailProgress", "开工仪式,现场交底,", "buildDesc", "今天顺利开工。",
                "buildDiaryPicList", List.of(obj("id", ++seq, "buildPic", dpic)), "cover", dpic, "flag", 0,
                "creator", "赵经理", "createtime", ago(19, 15), "createTime", ago(19, 15)));

        for (int i = 0; i < 2; i++) {
            add("design", obj("companyId", a, "designerId", l(u[2], "id"), "productName", i == 0 ? "示例花园北欧风" : "湖畔公寓简约风",
                    "productCover", img("case" + i, 0x7E57C2 + i * 0x20), "decorationType", "全包", "decorationStyle", i == 0 ? "北欧" : "现代简约",
                    "decorationHouseType", i == 0 ? "三室两厅" : "两室一厅", "decorationHouseArea", i == 0 ? "120" : "89",
                    "projectProvince", "上海市", "projectCity", "上海市", "projectDistrict", "徐汇区", "projectVillage", i == 0 ? "示例花园" : "湖畔公寓",
                    "projectDetailedAddress", i == 0 ? "示例路88弄5号" : "湖畔路9号", "projectDec", i == 0 ? "原木与白墙，采光通透。" : "简洁收纳，小户型大空间。",
                    "createTime", ago(30 - i, 9), "designProductionImageTypesList", List.of(
                            obj("type", "客厅", "description", "开阔明亮", "designCaseDetailImageList", List.of(obj("url", img("case" + i + "a", 0x9575CD)))),
                            obj("type", "卧室", "description", "温馨安静", "designCaseDetailImageList", List.of(obj("url", img("case" + i + "b", 0xB39DDB)))))));
        }

        String[][] clients = {{"周女士", "13700000001"}, {"吴先生", "13700000002"}, {"郑女士", "13700000003"}, {"孙先生", "13700000004"}};
        for (int i = 0; i < clients.length; i++) {
            add("appointment", obj("companyId", a, "ownerName", clients[i][0], "ownerTel", clients[i][1], "customerCover", "",
                    "contactStatus", i % 2, "pageType", PAGE_TYPES[i % 3], "createTime", ago(i * 3, 11)));
        }
        for (int i = 0; i < 7; i++) {
            add("appointment", obj("companyId", b, "ownerName", "客户" + (i + 1), "ownerTel", "1360000000" + i, "customerCover", "",
                    "contactStatus", 0, "pageType", PAGE_TYPES[0], "createTime", ago(i, 14)));
        }
        String[][] visits = {{"店铺主页", ""}, {"店铺主页", ""}, {"店铺主页", ""}, {"活动页面", ""}, {"设计师频道", "主页"},
                {"设计师频道", "模板案例"}, {"设计师频道", "模板案例"}, {"项目经理频道", "主页"}, {"项目经理频道", "模板工地"}, {"文章推广", ""}};
        for (int i = 0; i < visits.length; i++) {
            add("visit", obj("companyId", a, "pageType", visits[i][0], "subPage", visits[i][1], "visitor", "访客" + (i + 1),
                    "createTime", ago(i * 2, 16)));
        }
        long[][] invites = {{a, l(u[0], "id")}, {a, l(u[0], "id")}, {a, l(u[2], "id")}, {b, l(u[1], "id")}};
        for (long[] inv : invites) add("invite", obj("companyId", inv[0], "userId", inv[1], "award", 50, "createTime", ago(7, 10)));

        for (String[] g : groups) {
            int n = g[0].equals("huxingsheji") ? 12 : 3;
            for (int i = 1; i <= n; i++) {
                add("topic", obj("group", g[0], "title", g[1] + "第" + i + "篇", "cover_url", img(g[0] + i, 0x78909C + i),
                        "content", "<p>" + g[1] + "第" + i + "篇的正文。</p><img src=\"" + img(g[0] + i + "c", 0x90A4AE) + "\"/>",
                        "createTime", ago(i, 8)));
            }
        }

        long day = 86_400_000L, t0 = LocalDate.now().minusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Object[][] designs = {{u[0], "D10001", "示例花园3-201", "示例花园", "120", "上海市"},
                {u[0], "D10002", "湖畔公寓8-502", "湖畔公寓", "89", "杭州市"}, {u[2], "D10003", "滨江府1-1101", "滨江府", "143", "杭州市"}};
        for (Object[] d : designs) {
            add("clouddesign", obj("userId", l((JsonObject) d[0], "id"), "no", d[1], "name", d[2],
                    "thumbnail_url", img("cloud" + d[1], 0x26C6DA), "photo_url", img("cloud" + d[1] + "p", 0x4DD0E1),
                    "houselayout", obj("community_name", d[3], "area", d[4], "city_name", d[5]), "taskList", List.of(
                            obj("type", "type_hydropower", "taskName", "水电改造", "startTime", t0, "endTime", t0 + 7 * day, "modelList", List.of()),
                            obj("type", "type_tile", "taskName", "泥瓦铺贴", "startTime", t0 + 7 * day, "endTime", t0 + 15 * day, "modelList", List.of()),
                            obj("type", "type_furniture", "taskName", "客厅家具", "startTime", t0 + 20 * day, "endTime", t0 + 22 * day,
                                    "modelList", List.of(obj("detailName", "三人沙发", "costMins", 60), obj("detailName", "茶几", "costMins", 20))),
                            obj("type", "type_furniture", "taskName", "卧室家具", "startTime", t0 + 22 * day, "endTime", t0 + 23 * day,
                                    "modelList", List.of(obj("detailName", "双人床", "costMins", 90))))));
        }
    }
}
