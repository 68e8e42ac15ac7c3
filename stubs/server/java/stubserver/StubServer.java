// Stand-in for the app's API server: a small in-memory HTTP server on 127.0.0.1 that answers every
// endpoint of net/ApiService (and the few web pages the app opens) from its own state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every reply is the app's BaseResult envelope {ret, msg, data, timestamp}; timestamp is the
 * server time in seconds. Calls that need a user read the "token" header and answer ret 102 for an
 * unknown one. Requests are handled one at a time under one lock.
 *
 * <pre>
 * StubServer s = StubServer.start();   // 127.0.0.1, free port, content from stubserver/data.json
 * s.baseUrl();                         // "http://127.0.0.1:&lt;port&gt;/"
 * s.smsCode(phone);                    // last code "sent" to that phone (also printed)
 * s.advanceClock(ms);                  // moves the server clock forward
 * </pre>
 * Ret codes it uses: 101 bad parameter, 102 unknown token, 103 wrong SMS code, 104 SMS asked again
 * within 60 s, 201 not your apprentice, 235 no WeChat bound, 236 WeChat sign-in failed or that
 * WeChat is bound to another user, 237 cash too low, 238 already withdrew today, 239 the 1-yuan
 * withdrawal is not available, 241 already signed in today, 242 phone bound to another user, 243
 * treasure box cooling down, 244 start-up gift already taken today, 245 gift amount outside
 * 50..100, 246 daily limit or cooldown reached, 247 gift claim without an amount, 248 no such
 * news, 249 invite code refused, 251 no such comment.
 */
public final class StubServer {

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** One request: path variables, query, form fields, JSON body and the token header. */
    static final class Req {
        String method;
        String path;
        String token;
        String contentType;
        byte[] body;
        JsonObject json;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();

        String param(String name) {
            String value = query.get(name);
            return value != null ? value : form.get(name);
        }

        int intParam(String name) {
            return toInt(param(name), name);
        }

        int var(String name) {
            return toInt(vars.get(name), name);
        }

        private static int toInt(String value, String name) {
            try {
                return Integer.parseInt(value.trim());
            } catch (RuntimeException e) {
                throw fail(101, "参数错误：" + name);
            }
        }
    }

    /** A refused call: answered with HTTP 200 and this ret/msg. */
    static final class ApiError extends RuntimeException {
        final int ret;

        ApiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    static ApiError fail(int ret, String msg) {
        return new ApiError(ret, msg);
    }

    /** A reply that is not the JSON envelope: a page, an image, a stored file or a redirect. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(int status, String title, String bodyHtml) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                    + "</title></head><body>" + bodyHtml + "</body></html>";
            return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Raw notFound() {
            return html(404, "404", "<p>页面不存在</p>");
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** An ordered map from key/value pairs, the way replies are built. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Data data;
    final Accounts accounts;
    final Content content;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Object lock = new Object();
    private volatile long clockOffsetMs;
    private volatile String failing;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        data = Data.load(gson);
        accounts = new Accounts(this);
        content = new Content(this);
        registerRoutes();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** Binds 127.0.0.1 on a free port and loads data.json. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        server.log("listening on " + server.baseUrl());
        return server;
    }

    /** "http://127.0.0.1:&lt;port&gt;/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code made up for the phone, or null when none was asked for. */
    public String smsCode(String phone) {
        synchronized (lock) {
            return accounts.lastCode(phone);
        }
    }

    /** Moves the server's clock (server time, day boundaries, cooldowns) forward. */
    public void advanceClock(long ms) {
        clockOffsetMs += ms;
    }

    /** Answers the next call of that path (e.g. "/messages") with HTTP 503, as a server busy for a moment. */
    public void failNext(String path) {
        failing = path;
    }

    /** Gold of the user signed in with this token. */
    public int gold(String token) {
        synchronized (lock) {
            return accounts.byToken(token).gold;
        }
    }

    /** Cash (in cents) of the user signed in with this token. */
    public int cash(String token) {
        synchronized (lock) {
            return accounts.byToken(token).cash;
        }
    }

    /** The POST /user/report calls of that user, each as "type params". */
    public List<String> userReports(String token) {
        synchronized (lock) {
            return new ArrayList<>(accounts.byToken(token).reports);
        }
    }

    /** The texts received through POST /news/report/{newsId}. */
    public List<String> newsReports(int newsId) {
        synchronized (lock) {
            return new ArrayList<>(content.reports.getOrDefault(newsId, Collections.emptyList()));
        }
    }

    /** The texts received through POST /news/comment/report/{commentId}. */
    public List<String> commentReports(int commentId) {
        synchronized (lock) {
            return new ArrayList<>(content.commentReports.getOrDefault(commentId, Collections.emptyList()));
        }
    }

    /** The texts received through POST /news/feedback/{newsId}. */
    public List<String> newsFeedback(int newsId) {
        synchronized (lock) {
            return new ArrayList<>(content.feedback.getOrDefault(newsId, Collections.emptyList()));
        }
    }

    long nowMs() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    int nowSec() {
        return (int) (nowMs() / 1000);
    }

    /** Day number of a time in seconds, in this machine's time zone (the app's days too). */
    long day(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    long today() {
        return day(nowSec());
    }

    /** A URL from the data file: relative ones point at this server. */
    String abs(String url) {
        if (url == null || url.isEmpty() || url.contains(":")) {
            return url == null ? "" : url;
        }
        return baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void registerRoutes() {
        Accounts a = accounts;
        Content c = content;
        // net/ApiService
        route("GET", "/activitys", c::ads);
        route("POST", "/user/sign", a::signIn);
        route("POST", "/user/phone", a::loginByPhone);
        route("POST", "/user/wx", a::loginByWeChat);
        route("GET", "/phone/hasbind", a::phoneBound);
        route("GET", "/validcode/{phone}", a::sendCode);
        route("POST", "/userinfo", a::userInfo);
        route("POST", "/user", a::updateUser);
        route("POST", "/config", r -> map("treasureCd", data.config.treasureCd, "signConf", data.config.signConf));
        route("GET", "/fileurl", c::uploadUrl);
        route("GET", "/categories", c::categories);
        route("GET", "/time", r -> nowSec());
        route("GET", "/news/category/{id}", c::feed);
        route("GET", "/messages", a::messages);
        route("GET", "/news/{id}", c::news);
        route("GET", "/news/comment/{id}", c::comments);
        route("GET", "/news/hotComment/{id}", c::hotComments);
        route("POST", "/news/comment/{id}", c::postComment);
        route("DELETE", "/news/comment/{id}", c::deleteComment);
        route("POST", "/news/comment/report/{id}", c::reportComment);
        route("POST", "/news/report/{id}", r -> c.receive(r, c.reports));
        route("POST", "/like/{id}", r -> c.like(r, true));
        route("DELETE", "/like/{id}", r -> c.like(r, false));
        route("POST", "/unlike/{id}", c::unlike);
        route("POST", "/news/feedback/{id}", r -> c.receive(r, c.feedback));
        route("GET", "/tasks", a::tasks);
        route("GET", "/taskConf", r -> data.taskConfigs);
        route("POST", "/user/report", a::report);
        route("GET", "/user/treasure", a::treasure);
        route("GET", "/user/treasure/share", a::shareTreasure);
        route("POST", "/user/launchGift", a::launchGift);
        route("GET", "/logout", a::logout);
        route("GET", "/taskCategory", r -> data.taskCategories);
        route("GET", "/rollmsg", a::rollMessages);
        route("POST", "/withdraw", a::withdraw);
        route("GET", "/user/withdraws", a::withdrawals);
        route("GET", "/bill", a::bills);
        route("GET", "/user/guidees", a::guidees);
        route("POST", "/user/guidees/recall", r -> a.guideeAction(r, "recall"));
        route("POST", "/user/guidees/remind", r -> a.guideeAction(r, "remind"));
        route("POST", "/user/guidees/thank", r -> a.guideeAction(r, "thank"));
        route("GET", "/message/new", a::newMessageTypes);
        // pages and files the replies link to
        route("GET", "/page/news/{id}", c::articlePage);
        route("GET", "/page/video/{cat}", c::videoListPage);
        route("GET", "/page/video/{cat}/{id}", c::videoPage);
        route("GET", "/img/{name}", c::image);
        route("GET", "/files/{name}", c::file);
        route("PUT", "/files/{name}", c::storeFile);
        route("GET", "/h5/detailShare/{page}", c::h5Page);
        route("POST", "/h5/detailShare/inviCode.html", a::inviteCodePage);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.equals(failing)) {
                failing = null;
                send(ex, 503, "text/plain; charset=utf-8", "busy");
                return;
            }
            Object result = null;
            boolean found = false;
            int ret = 0;
            String msg = "ok";
            synchronized (lock) {
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(r.path);
                    if (!route.method.equals(r.method) || !m.matches()) {
                        continue;
                    }
                    for (int i = 0; i < route.names.size(); i++) {
                        r.vars.put(route.names.get(i), decode(m.group(i + 1)));
                    }
                    found = true;
                    try {
                        result = route.handler.handle(r);
                    } catch (ApiError e) {
                        ret = e.ret;
                        msg = e.getMessage();
                    }
                    break;
                }
            }
            if (!found) {
                send(ex, 404, "application/json; charset=utf-8",
                        gson.toJson(map("ret", 404, "msg", "no such endpoint: " + r.method + " " + r.path)));
            } else if (result instanceof Raw) {
                Raw raw = (Raw) result;
                if (raw.location != null) {
                    ex.getResponseHeaders().set("Location", raw.location);
                }
                send(ex, raw.status, raw.type, raw.body);
            } else {
                Map<String, Object> reply = map("ret", ret, "msg", msg, "data", ret == 0 ? result : null,
                        "timestamp", nowSec());
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply));
            }
        } catch (RuntimeException | IOException e) {
            log("error on " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.body = readAll(ex.getRequestBody());
        parsePairs(ex.getRequestURI().getRawQuery(), r.query);
        String text = new String(r.body, StandardCharsets.UTF_8);
        String type = r.contentType == null ? "" : r.contentType.toLowerCase();
        try {
            if (type.contains("x-www-form-urlencoded") && !"PUT".equals(r.method)) {
                parsePairs(text, r.form);
            } else if (type.contains("json") && !text.trim().isEmpty()) {
                JsonElement json = new JsonParser().parse(text);
                r.json = json.isJsonObject() ? json.getAsJsonObject() : null;
            }
        } catch (RuntimeException e) {
            // a body that does not parse counts as no fields: the handler answers ret 101
            r.form.clear();
        }
        return r;
    }

    private static void parsePairs(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
