// Replacement of the platform server for runs and tests: a small HTTP server on 127.0.0.1 (JDK httpserver + Gson)
// that answers the app's envelopes {"inCode","tokenId","content"} with {"status","message","content"}, computed from
// the in-memory Store. Each area registers its inCodes from its own class (AccountHandlers.register(this), ...).
// Also: multipart upload (part "json" = envelope with inCode 300031, part "file"), GET /files/<flowId>, and
// GET /pages/<cfgName> (a plain page for the config URLs).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
    public interface Handler { Reply handle(Request r) throws Exception; }

    /** One call: the envelope, the caller (null without a live session) and, for uploads, the file. */
    public static final class Request {
        public final PlatformServer server;
        public final String inCode, tokenId;
        public final JsonObject content;
        public final Store.User user;
        public byte[] file;
        public String fileName, fileType;

        public Request(PlatformServer server, String inCode, String tokenId, JsonObject content) {
            this.server = server; this.inCode = inCode; this.tokenId = tokenId;
            this.content = content == null ? new JsonObject() : content;
            this.user = server.store.session(tokenId);
        }

        public Store store() { return server.store; }

        /** A content field as trimmed text ("" when absent or null; numbers and booleans as text). */
        public String str(String key) {
            JsonElement e = content.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }
    }

    public static final class Reply {
        public final int status;
        public final String message;
        public final Object content;

        public Reply(int status, String message, Object content) { this.status = status; this.message = message; this.content = content; }
    }

    public static Reply ok(Object content) { return new Reply(200, "SUCESS", content); }

    public static Reply fail(String message) { return new Reply(501, message, null); }

    /** A JSON object from key/value pairs, keys spelt as the app's bean fields. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static final Gson GSON = new Gson();
    private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("filename=\"([^\"]*)\""), TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)");

    public final Store store;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public PlatformServer(Store store) { this.store = store; }

    public static PlatformServer start(int port) throws Exception { return start(port, new Store()); }

    public static PlatformServer start(int port, Store store) throws Exception {
        PlatformServer s = new PlatformServer(store);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        store.seedConfig(s.base());
        s.onUser("300031", PlatformServer::upload);
        AccountHandlers.register(s);
        OrderHandlers.register(s);
        SystemHandlers.register(s);
        GoodsHandlers.register(s);
        MessageHandlers.register(s);
        WalletHandlers.register(s);
        OrdersDetailHandlers.register(s);
        PersonHandlers.register(s);
        MapHandlers.register(s);
        AppraiseHandlers.register(s);
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String base() { return "http://127.0.0.1:" + port(); }

    public String url() { return base() + "/intf"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers an inCode that needs no session. */
    public void on(String inCode, Handler h) { handlers.put(inCode, h); }

    /** Registers an inCode that needs a live session: without one the reply is 403. */
    public void onUser(String inCode, Handler h) {
        handlers.put(inCode, r -> r.user == null ? new Reply(403, "登录已失效，请重新登录", null) : h.handle(r));
    }

    public Reply dispatch(Request r) {
        Handler h = handlers.get(r.inCode);
        if (h == null) return fail("未知的接口: " + r.inCode);
        try {
            synchronized (store) {
                return h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, "服务器错误: " + e, null);
        }
    }

    private static Reply upload(Request r) {
        if (r.file == null) return fail("没有上传文件");
        String flowId = r.store().putFile(r.file, r.fileType);
        String picUrl = "/files/" + flowId;
        return ok(map("flowId", flowId, "picUrl", picUrl, "picFullUrl", r.server.base() + picUrl));
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/create.php") || path.startsWith("/s/")) { // the invitation SMS's short links
                PersonHandlers.shortLink(this, ex, path);
                return;
            }
            if (path.startsWith("/weather")) { // the weather forecast API (SeachWeatherActivity)
                MapHandlers.weather(this, ex, path);
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/files/")) {
                    String id = path.substring(7).replaceFirst("(_big)?\\.(jpg|png|gif)$", ""); // <id>[_big].jpg: the stored file
                    send(ex, store.file(id) == null ? 404 : 200, store.fileType(id), store.file(id));
                } else if (path.startsWith("/pages/") && store.configRow(path.substring(7)) != null) {
                    String title = (String) store.configRow(path.substring(7)).get("cfgRemark");
                    send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Reply reply;
            Request r = null;
            try {
                if (ctype.toLowerCase().startsWith("multipart/form-data")) {
                    Map<String, Object[]> parts = multipart(body, ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                    r = envelope(new String((byte[]) parts.get("json")[1], StandardCharsets.UTF_8));
                    Object[] f = parts.get("file");
                    if (f != null) {
                        String headers = (String) f[0];
                        Matcher m = FILENAME.matcher(headers), t = TYPE.matcher(headers);
                        r.file = (byte[]) f[1];
                        r.fileName = m.find() ? m.group(1) : "";
                        r.fileType = t.find() ? t.group(1).trim() : "";
                        if (!r.fileType.startsWith("image/"))
                            r.fileType = r.fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                    }
                } else {
                    r = envelope(new String(body, StandardCharsets.UTF_8));
                }
                reply = dispatch(r);
            } catch (RuntimeException e) {
                reply = new Reply(500, "请求格式错误: " + e.getMessage(), null);
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", reply.status);
            out.addProperty("message", reply.message);
            if (reply.content != null) out.add("content", GSON.toJsonTree(reply.content));
            System.out.println("[server] " + (r == null ? "?" : r.inCode) + " -> " + reply.status + " " + reply.message);
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Request envelope(String json) {
        JsonObject env = JsonParser.parseString(json).getAsJsonObject();
        JsonElement c = env.get("content");
        return new Request(this, env.has("inCode") && !env.get("inCode").isJsonNull() ? env.get("inCode").getAsString() : "",
                env.has("tokenId") && !env.get("tokenId").isJsonNull() ? env.get("tokenId").getAsString() : null,
                c != null && c.isJsonObject() ? c.getAsJsonObject() : null);
    }

    /** Parts by name: {headers text, bytes}. */
    private static Map<String, Object[]> multipart(byte[] body, String boundary) {
        Map<String, Object[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, blank, start);
            if (hEnd >= 0 && hEnd < next) {
                String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                Matcher m = NAME.matcher(headers);
                if (m.find()) parts.put(m.group(1), new Object[]{headers, Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2))});
            }
            pos = next;
        }
        if (!parts.containsKey("json")) throw new IllegalArgumentException("multipart without a json part");
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        if (data == null) data = new byte[0];
        ex.getResponseHeaders().set("Content-Type", type == null ? "text/plain" : type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws Exception {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Platform server at " + s.url());
    }
}
