// Stand-in for the app's server, which can't be had here: a plain HTTPS + HTTP server (JDK
// com.sun.net.httpserver) answering the app's calls to monitoring.example and api.example (HTTPS,
// routed by Host header) and its connectivity probe http://www.google.com.np (HTTP), on 127.0.0.1.
// System properties: standin.data (default stubs/server/data.tsv), standin.keystore (PKCS12,
// password changeit, default target/tls/server.p12), standin.httpsPort (443), standin.httpPort (80);
// a port of 0 binds a free port and the property is then set to the port bound. Uploaded report
// dbs are read with the sqlite-jdbc driver (org.xerial:sqlite-jdbc:3.50.3.0), which must be on the
// class path. Start by hand from the project root, e.g.:
//   javac --release 17 -d target/standin stubs/server/standin/*.java
//   java -cp target/standin:$HOME/.m2/repository/org/xerial/sqlite-jdbc/3.50.3.0/sqlite-jdbc-3.50.3.0.jar \
//     -Dstandin.httpsPort=8443 -Dstandin.httpPort=8080 standin.StandInServer
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static Store store;

    private StandInServer() { }

    /**
     * Starts both servers once per JVM; later calls do nothing, also from a second copy of this
     * class in another class loader (such as Robolectric's sandbox): the mark is a system property.
     */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.started") == null) startServers();
        }
    }

    private static void startServers() {
        HttpServer https = null, http = null;
        try {
            store = new Store(Path.of(System.getProperty("standin.data", "stubs/server/data.tsv")));
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = java.nio.file.Files.newInputStream(
                    Path.of(System.getProperty("standin.keystore", "target/tls/server.p12")))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer tls = HttpsServer.create(address("standin.httpsPort", 443), 50);
            tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https = tls;
            https.createContext("/", ex -> handle(ex, true));
            http = HttpServer.create(address("standin.httpPort", 80), 50);
            http.createContext("/", ex -> handle(ex, false));
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.setProperty("standin.httpsPort", String.valueOf(https.getAddress().getPort()));
            System.setProperty("standin.httpPort", String.valueOf(http.getAddress().getPort()));
            System.setProperty("standin.started", "true");
        } catch (Exception e) {
            if (https != null) https.stop(0);
            if (http != null) http.stop(0);
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on 127.0.0.1: https " + System.getProperty("standin.httpsPort")
                + " (monitoring.example, api.example), http " + System.getProperty("standin.httpPort")
                + " (www.google.com.np)");
        new CountDownLatch(1).await();
    }

    private static InetSocketAddress address(String prop, int dflt) {
        return new InetSocketAddress("127.0.0.1", Integer.getInteger(prop, dflt));
    }

    private static void handle(HttpExchange ex, boolean secure) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = ex.getRequestURI().getHost() == null ? "" : ex.getRequestURI().getHost();
            host = host.replaceFirst(":[0-9]+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            String method = ex.getRequestMethod();
            if (!secure) {
                if (host.equals("www.google.com.np") && (method.equals("GET") || method.equals("HEAD")))
                    send(ex, 200, "text/html; charset=utf-8", "<html><body>online</body></html>");
                else send(ex, 404, "text/plain; charset=utf-8", "no such host here: " + host);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            if (method.equals("POST")) parseBody(ex, p, files, fileNames);
            String route = host + path;
            Map<String, Object> out;
            if (route.equals("monitoring.example/api/fetchData/CheckUser") && (method.equals("GET") || method.equals("POST")))
                out = store.checkUser(p.get("email"), p.get("password"), method.equals("GET"));
            else if (!method.equals("POST"))
                out = null;
            else if (route.equals("monitoring.example/api/fetchData/SyncData"))
                out = store.syncMonitoring(p.get("email"));
            else if (route.equals("monitoring.example/api/Service/ProjectSync"))
                out = store.projectSync(p.get("username"), files.get("dbfile"), fileNames.get("dbfile"));
            else if (route.equals("api.example/api/fetchData/SyncData"))
                out = store.syncApi(p.get("municipality_code"));
            else if (route.equals("api.example/mims/service/insert_project"))
                out = store.saveProject(p, false);
            else if (route.equals("api.example/mims/service/update_project"))
                out = store.saveProject(p, true);
            else if (route.equals("api.example/mims/service/project_detail"))
                out = store.projectDetail(p.get("project_id"));
            else out = null;
            if (out == null) send(ex, 404, "application/json; charset=utf-8",
                    json(Store.obj("success", 0, "message", "No such endpoint: " + method + " " + route)));
            else send(ex, 200, "application/json; charset=utf-8", json(out));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    json(Store.obj("success", 0, "message", "Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : b.length);
        if (!head) ex.getResponseBody().write(b);
    }

    // ---- request parsing ----

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

    private static void parseBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files,
                                  Map<String, String> fileNames) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), p);
            return;
        }
        Matcher bm = BOUNDARY.matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !bm.find()) return;
        byte[] delim = ("--" + (bm.group(2) != null ? bm.group(2) : bm.group(1))).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf = {'\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int headStart = indexOf(body, crlf, start) + 2;
            int headEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, headStart);
            if (headStart < 2 || headEnd < 0) break;
            int next = indexOf(body, concat(crlf, delim), headEnd + 4);
            if (next < 0) break;
            String disposition = "", charset = "UTF-8";
            for (String h : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) disposition = h.substring(20);
                if (lower.startsWith("content-type:")) {
                    Matcher cm = CHARSET.matcher(h);
                    if (cm.find()) charset = cm.group(1);
                }
            }
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher nm = NAME.matcher(disposition), fm = FILENAME.matcher(disposition);
            if (nm.find()) {
                if (fm.find()) {
                    files.put(nm.group(1), value);
                    fileNames.put(nm.group(1), fm.group(1));
                } else {
                    p.put(nm.group(1), new String(value, Charset.isSupported(charset) ? Charset.forName(charset)
                            : StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
