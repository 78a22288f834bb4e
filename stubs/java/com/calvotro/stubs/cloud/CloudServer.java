package com.calvotro.stubs.cloud;

import com.calvotro.clhaze.CLHaze;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's HTTP API (the account, sync and inbox hosts the app names *.example).
 * Binds to 127.0.0.1 only. Keeps users, sessions, devices, commits and inbox messages in memory
 * and, when given a data file, writes them there after each change and reads them back at start.
 *
 * Requests are answered by routes keyed by method and path pattern ("POST /users/sign_in",
 * "GET /comm/inbox/{token}/read"); any path prefix before the pattern is ignored, so one server
 * serves every host. Other stand-ins add their own routes with {@link #route}. Bodies sent with
 * "IC-Post-Z: 1" are CLHaze-encoded with the time of "IC-Post-At" and deflated; sync replies are
 * encoded the same way under "CL-SYNC-Time". Users are found from the "IC-Auth-Token" header.
 *
 * Start by hand: java -cp target/classes:GSON_JAR com.calvotro.stubs.cloud.CloudServer [port] [data file]
 */
public class CloudServer {

    public interface Route {
        void handle(Exchange ex) throws IOException;
    }

    /** Everything the server keeps; written to the data file as JSON. */
    public static class State {
        public Map<String, JsonObject> users = new LinkedHashMap<>();      // by username
        public Map<String, String> passwords = new LinkedHashMap<>();      // username -> password
        public Map<String, String> sessions = new LinkedHashMap<>();       // auth token -> username
        public Map<String, JsonObject> devices = new LinkedHashMap<>();    // device uuid -> fields
        public Map<String, List<JsonObject>> commits = new LinkedHashMap<>(); // username -> commits
        public Map<String, List<JsonObject>> inbox = new LinkedHashMap<>();   // username -> entries
        public Map<String, List<JsonObject>> groups = new LinkedHashMap<>();  // username -> v3 commit groups
        public long clock;                                                   // last sync stamp given
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final Map<String, Route> routes = new LinkedHashMap<>();
    public State state = new State();
    public final File dataFile;
    public HttpServer http;
    public HttpsServer https;

    public CloudServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        if (dataFile != null && dataFile.exists()) {
            state = GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), State.class);
        }
        AccountRoutes.install(this);
        SyncRoutes.install(this);
        InboxRoutes.install(this);
        FeedRoutes.install(this);
        PayRoutes.install(this);
        SyncV3Routes.install(this);
        CloudPageRoutes.install(this);
        CrashRoutes.install(this);
    }

    public static CloudServer start(int port, File dataFile) throws IOException {
        CloudServer server = new CloudServer(dataFile);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::dispatch);
        server.http.start();
        return server;
    }

    /**
     * Also serves every route over HTTPS on a free 127.0.0.1 port, with the key of the PKCS12 file
     * (build/prepare.sh makes target/stand-in-tls.p12, password "stand-in"): the HTTPS address.
     */
    public String startTls(File keystore, String password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::dispatch);
        https.start();
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "cloud-stand-in.json");
        CloudServer server = start(port, data);
        System.out.println("Cloud stand-in listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
    }

    public void route(String method, String pattern, Route route) {
        routes.put(method + " " + pattern, route);
    }

    public synchronized void save() throws IOException {
        if (dataFile != null) {
            Files.write(dataFile.toPath(), GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Seconds since the epoch, never the same twice, so "since" queries see each commit once. */
    public synchronized long tick() {
        state.clock = Math.max(state.clock + 1, System.currentTimeMillis() / 1000);
        return state.clock;
    }

    void dispatch(HttpExchange http) throws IOException {
        try {
            String path = http.getRequestURI().getPath();
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                String[] key = entry.getKey().split(" ", 2);
                if (!key[0].equals(http.getRequestMethod())) continue;
                Matcher m = Pattern.compile("(?:.*)?/" + key[1].substring(1).replaceAll("\\{[a-z_]+\\}", "([^/]+)").replace(".", "\\.") + "/?$").matcher(path);
                if (!m.matches()) continue;
                Exchange ex = new Exchange(this, http);
                for (int i = 1; i <= m.groupCount(); i++) ex.pathParams.add(URLDecoder.decode(m.group(i), "UTF-8"));
                synchronized (this) {
                    entry.getValue().handle(ex);
                }
                return;
            }
            new Exchange(this, http).error(404, "Not found: " + http.getRequestMethod() + " " + path);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = ("{\"success\":false,\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(500, b.length);
            http.getResponseBody().write(b);
        } finally {
            http.close();
        }
    }

    /** One request: its fields (query, form, multipart names or JSON), the user and the reply. */
    public static class Exchange {
        public final CloudServer server;
        public final HttpExchange http;
        public final List<String> pathParams = new ArrayList<>();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public JsonObject json;
        public byte[] body;

        Exchange(CloudServer server, HttpExchange http) throws IOException {
            this.server = server;
            this.http = http;
            parseForm(http.getRequestURI().getRawQuery());
            body = readAll("gzip".equals(http.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(http.getRequestBody()) : http.getRequestBody());
            String zipped = header("IC-Post-Z");
            if ("1".equals(zipped) && body.length > 0) {
                String at = header("IC-Post-At");
                String key = path().contains("commits") || path().contains("status") ? "cloud_sync" : path().contains("track") || path().contains("app_sessions") ? "track" : "icty";
                try {
                    body = CLHaze.Inflate(CLHaze.decode(key, body, CLHaze.getApiSalt(Integer.parseInt(at))));
                } catch (Exception e) {
                    throw new IOException("body does not decode with key " + key + " and time " + at);
                }
            }
            String type = header("Content-Type") == null ? "" : header("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("name=\"([^\"]+)\"").matcher(text);
                while (m.find()) fields.put(m.group(1), "uploaded");
            } else if (text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                flatten("", json);
            } else if (!text.isEmpty()) {
                parseForm(text);
            }
        }

        public String path() {
            return http.getRequestURI().getPath();
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        /** A form field, "user[login]", or the same field of a JSON body ({"user":{"login":…}}). */
        public String field(String name) {
            return fields.get(name);
        }

        /** The signed-in user named by IC-Auth-Token, or null. */
        public JsonObject user() {
            String token = header("IC-Auth-Token");
            String name = token == null ? null : server.state.sessions.get(token);
            return name == null ? null : server.state.users.get(name);
        }

        public String username() {
            JsonObject user = user();
            return user == null ? null : user.get("username").getAsString();
        }

        public void reply(int code, Object body) throws IOException {
            byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
            send(code, bytes);
        }

        /** A sync reply: deflated and encoded with "cloud_sync" under CL-SYNC-Time, unless raw=1. */
        public void replySync(int code, Object body) throws IOException {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            if (!"1".equals(fields.get("raw"))) {
                int time = (int) (System.currentTimeMillis() / 1000);
                try {
                    bytes = CLHaze.encode("cloud_sync", CLHaze.Deflate(bytes), String.valueOf(time));
                } catch (Exception e) {
                    throw new IOException(e);
                }
                http.getResponseHeaders().set("CL-SYNC-Time", String.valueOf(time));
            }
            send(code, bytes);
        }

        /** An error in the form the app reads: {"success":false,"alert":{"title":…},"errors":[{"message":…}]}. */
        public void error(int code, String title) throws IOException {
            JsonObject alert = new JsonObject();
            alert.addProperty("title", title);
            JsonObject message = new JsonObject();
            message.addProperty("message", title);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(message);
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.add("alert", alert);
            o.add("errors", errors);
            reply(code, o);
        }

        void send(int code, byte[] bytes) throws IOException {
            http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (code == 304) {
                http.sendResponseHeaders(304, -1);
                return;
            }
            http.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = http.getResponseBody();
            out.write(bytes);
        }

        void parseForm(String raw) throws IOException {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                fields.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        void flatten(String prefix, JsonObject o) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                String k = prefix.isEmpty() ? e.getKey() : prefix + "[" + e.getKey() + "]";
                if (e.getValue().isJsonObject()) flatten(k, e.getValue().getAsJsonObject());
                else if (e.getValue().isJsonPrimitive()) fields.put(k, e.getValue().getAsString());
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
