/*
 * Stand-in for the clinic app's JSON API server (the real one cannot be had), following
 * shared/inventory/server-api.md. Tests start it in-process and reach it through Java's
 * http.proxyHost/http.proxyPort setting, so the app's fixed hosts are never contacted; it also
 * runs on its own (main). Requests are routed by path only; the host is ignored.
 */
package clinicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClinicServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private boolean proxy;

    private ClinicServer(int port) throws IOException {
        store = Store.fromSeed();
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "clinic-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh store from seed.json. */
    public static ClinicServer start(int port) throws IOException {
        return new ClinicServer(port);
    }

    /** Starts on a free loopback port and points Java's HTTP proxy setting at it. */
    public static ClinicServer startAsProxy() throws IOException {
        ClinicServer s = start(0);
        s.proxy = true;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (proxy) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The last SMS code issued for a phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ClinicServer s = start(port);
        System.out.println("Clinic API stand-in listening on 127.0.0.1:" + s.getPort());
        System.out.println("The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
    }

    /** One HTTP request as the handlers see it. */
    static final class Request {
        String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        String contentType = "";
        byte[] body;
    }

    /** One HTTP reply. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            // Absolute-form targets (proxy use) carry scheme://host; the raw path has it stripped.
            req.path = decode(ex.getRequestURI().getRawPath().replace("+", "%2B"));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    req.query.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            req.contentType = ct == null ? "" : ct;
            req.body = Store.readAll(ex.getRequestBody());
            synchronized (store) {
                res = api.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.text(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(res.status, head ? -1 : (res.body.length == 0 ? -1 : res.body.length));
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(res.body);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
