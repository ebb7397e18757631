package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local stand-in for the app's backend (patientApi.php and doctorapi.php), in memory.
 * The app reaches it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=port), so requests
 * carry absolute URIs; API paths are routed by Router, any other path serves an uploaded file.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;

    /** Starts the server on that port, once a JVM. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        store();
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Reloads the seed: all state (users, orders, outbox, files...) starts over. */
    public static synchronized void reset() {
        store = Store.load();
    }

    public static synchronized Store store() {
        if (store == null) {
            store = Store.load();
        }
        return store;
    }

    /** Issued SMS codes, oldest first. */
    public static synchronized List<String> smsOutbox() {
        return store().smsOutbox;
    }

    public static synchronized String lastSmsCode() {
        List<String> box = store().smsOutbox;
        return box.isEmpty() ? null : box.get(box.size() - 1);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String rawPath = ex.getRequestURI().getRawPath();
            String lower = rawPath.toLowerCase(Locale.ROOT);
            String key = null;
            int i = lower.indexOf("/patientapi.php/");
            if (i >= 0) {
                key = lower.substring(i + "/patientapi.php/".length());
            } else if ((i = lower.indexOf("/doctorapi.php/")) >= 0) {
                key = "doctorapi:" + lower.substring(i + "/doctorapi.php/".length());
            }
            if (key == null) {
                serveFile(ex, rawPath);
                return;
            }
            byte[] out;
            synchronized (StubServer.class) {
                Req r = new Req(key, store());
                r.s.uris.add(ex.getRequestURI().toString());
                parseQuery(ex.getRequestURI().getRawQuery(), r);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
                } else if (body.length > 0) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), r);
                }
                out = GSON.toJson(Router.dispatch(r)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        synchronized (StubServer.class) {
            for (Map.Entry<String, byte[]> f : store().files.entrySet()) {
                if (path.endsWith("/" + f.getKey())) {
                    data = f.getValue();
                }
            }
        }
        if (data == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        send(ex, 200, data);
    }

    private static void send(HttpExchange ex, int code, byte[] out) throws IOException {
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseQuery(String query, Req r) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int h = indexOf(body, headEnd, start);
            if (next < 0 || h < 0 || h > next) break;
            String head = new String(body, start, h - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, h + 4, next - 2);
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), new Object[]{file.group(1), content});
                } else {
                    r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
