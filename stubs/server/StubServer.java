/*
 * Stand-in for the app's server, which can't be had here. It answers the app's form POSTs
 * (com.quasarix.otoreport.network.Api) with one JSON object each, and the web pages the app opens
 * (news items, e-wallet payment pages) with HTML, from state kept in memory and loaded at start
 * from stubs/server/seed.json. Start: stubs/server/run.sh [port] (default 8088).
 */
package stubs.server;

import com.quasarix.otoreport.library.CipherHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StubServer {
    /** One request code (or one H1001 list) answered from the state and the request. */
    public interface Handler {
        JSONObject handle(Request r) throws Exception;
    }

    /** Handlers by "FIELD:code" (e.g. "D0001:0101"), or "FIELD:code:act" when the request has an act. */
    public final Map<String, Handler> codes = new HashMap<>();
    /** G0001 H1001 handlers by the list name sent in 1101. */
    public final Map<String, Handler> lists = new HashMap<>();
    /** One web page, as HTML, for the rest of its path and the form sent (query and POST body); null when there is none. */
    public interface Page {
        String html(String rest, Map<String, String> form) throws Exception;
    }

    /** Web pages by the first part of their path (e.g. "news" for "/news/<id>"). */
    public final Map<String, Page> pages = new HashMap<>();
    /** Files the handlers made (e.g. recap exports), served by GET at their path ("/export/<name>"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The state: the seed file as loaded, changed in memory by the handlers. */
    public final JSONObject state;
    private final HttpServer http;

    public StubServer(int port, String seedFile) throws Exception {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        // each screen's own seed part, stubs/server/seed-<area>.json, adds its top-level keys
        try (DirectoryStream<Path> parts = Files.newDirectoryStream(Paths.get(seedFile).getParent(), "seed-*.json")) {
            for (Path part : parts) {
                JSONObject more = new JSONObject(new String(Files.readAllBytes(part), StandardCharsets.UTF_8));
                for (Iterator<String> it = more.keys(); it.hasNext(); ) {
                    String k = it.next();
                    state.put(k, more.get(k));
                }
            }
        }
        Handlers.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) with the seed in stubs/server. */
    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(port, "stubs/server/seed.json");
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.err.println("server stand-in on http://127.0.0.1:" + s.port() + "/api/");
    }

    private void serve(HttpExchange ex) throws IOException {
        // the files the handlers made, and the images the app loads (banners, news, products):
        // placeholder art in stubs/server/images
        Path image = Paths.get("stubs/server", ex.getRequestURI().getPath()).normalize();
        byte[] made = "GET".equals(ex.getRequestMethod()) ? files.get(ex.getRequestURI().getPath()) : null;
        if (made != null || "GET".equals(ex.getRequestMethod()) && image.startsWith("stubs/server/images") && Files.isRegularFile(image)) {
            send(ex, 200, made != null ? "application/octet-stream" : "image/png", made != null ? made : Files.readAllBytes(image));
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] path = ex.getRequestURI().getPath().split("/", 3);
        Page page = path.length == 3 ? pages.get(path[1]) : null;
        if (page != null) {
            Map<String, String> form = form(body);
            if (ex.getRequestURI().getRawQuery() != null) form.putAll(form(ex.getRequestURI().getRawQuery()));
            String html;
            try {
                synchronized (state) {
                    html = page.html(path[2], form);
                }
            } catch (Exception e) {
                System.err.println("server stand-in: " + e);
                html = null;
            }
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "<html><body><p>Halaman tidak ditemukan</p></body></html>" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject answer;
        try {
            answer = dispatch(new Request(form(body)));
        } catch (Exception e) {
            System.err.println("server stand-in: " + e);
            answer = refused("permintaan tidak valid");
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JSONObject dispatch(Request r) throws Exception {
        String code = "";
        for (String field : new String[]{"D0001", "G0001", "C0001", "L0001"}) {
            if (r.fields.containsKey(field)) {
                code = field + ":" + r.fields.get(field);
                break;
            }
        }
        Handler h = codes.get(code + ":" + r.raw("act"));
        if (h == null) h = codes.get(code);
        if ("G0001:H1001".equals(code)) h = lists.get(r.reg("1101"));
        if (h == null) {
            System.err.println("server stand-in: unknown code " + code + " act=" + r.raw("act") + " list=" + r.reg("1101"));
            return refused("kode tidak dikenal");
        }
        synchronized (state) {
            return h.handle(r);
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return m;
    }

    // ── answers ─────────────────────────────────────────────────────────────

    /** A value encrypted with the default key, as the app reads it with decrypt(s,""). */
    public static String enc(String plain) {
        try {
            return CipherHelper.encode(new CipherHelper().encrypt(plain, ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A value encrypted with the default key, read back. */
    public static String plain(String value) throws Exception {
        return new String(new CipherHelper().decrypt(value, ""), StandardCharsets.UTF_8);
    }

    public static JSONObject refused(String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("0001", "01").put("0101", enc(reason));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** The answer to a member the state no longer holds: the session has ended ("04"). */
    public static JSONObject ended() throws Exception {
        return new JSONObject().put("0001", "04").put("0101", enc("Sesi berakhir")).put("0102", enc("Silakan masuk lagi"));
    }

    /** The user snapshot the callbacks read, plain. */
    public static JSONObject snapshot(JSONObject out, JSONObject user) throws Exception {
        for (String k : new String[]{"nama", "level", "saldo", "saldoewallet", "saldoewallet2", "saldoewallet3",
                "saldoewallet4", "saldoewallet5", "komisi", "poin", "flashnews"}) {
            out.put(k, user.optString(k));
        }
        return out;
    }

    /** The seed user with this id, or null. */
    public JSONObject user(String id) throws Exception {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equalsIgnoreCase(id)) return users.getJSONObject(i);
        }
        return null;
    }

    /** The form fields of one request, decrypted with the keys the app uses. */
    public static class Request {
        public final Map<String, String> fields;
        /** regID, sent in 1111 encrypted with the default key; "" when absent. */
        public final String regId;

        Request(Map<String, String> fields) {
            this.fields = fields;
            this.regId = dec("1111", "");
        }

        public String raw(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        /** A field encrypted with regID; a value that doesn't decrypt was sent plain. */
        public String reg(String key) {
            return dec(key, regId);
        }

        /** A field encrypted with the default key "". */
        public String dflt(String key) {
            return dec(key, "");
        }

        private String dec(String key, String k) {
            String v = raw(key);
            if (v.isEmpty()) return v;
            try {
                return new String(new CipherHelper().decrypt(v, k), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return v;
            }
        }

        /** The member in 1001 (default key), checked against its copy in 1011 (regID). */
        public String member() {
            String id = dflt("1001");
            return id.equals(reg("1011")) ? id : "";
        }
    }
}
