// Stands in for the app's server (both briviza.http.YWDAPI and the staff API of
// org.misaza.whgl.com.belnotro.util.YWDAPI): a small HTTP server on 127.0.0.1 with the data of
// stubs/server/data/seed.json plus what the clients write, kept in memory.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    private final HttpServer http;
    private final Store store;
    private final Map<String, Api.Endpoint> routes = new HashMap<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(System.getProperty("stubserver.seed", "stubs/server/data/seed.json"), "http://127.0.0.1:" + getPort());
        new HomeApi(store).routes(routes);
        new VenueApi(store).routes(routes);
        new CultureApi(store).routes(routes);
        new DestApi(store).routes(routes);
        new StaffApi(store).routes(routes);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubserver: " + server.getUrl() + "  (run the app with -Dywd.server=" + server.getUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/image/")) {
                byte[] data = store.uploads.get(path.substring(7).replaceAll("@.*$", ""));
                send(ex, 200, "image/png", data != null ? data : png(path));
                return;
            }
            if (path.endsWith(".html") || path.startsWith("/app/") || path.startsWith("/mobile/") || path.startsWith("/wys/")) {
                String page = Pages.page(store, path, ex.getRequestURI().getRawQuery());
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "页面不存在" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex);
            String p = path.startsWith("/api/") ? path.substring(4) : path;
            Api.Endpoint e = routes.get(p);
            if (e == null && p.matches("^/(zhwh|whhm|bwg|user)/.+")) {
                int cut = p.indexOf('/', 1);
                req.belong = p.substring(1, cut);
                p = p.substring(cut);
                e = routes.get(p);
            }
            req.path = p;
            if (e == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            try {
                synchronized (store) {
                    out = e.call(req);
                }
                out.addProperty("error", false);
            } catch (Api.Fail f) {
                out = new JsonObject();
                out.addProperty("error", true);
                out.addProperty("code", f.getMessage());
            }
            System.out.println("stubserver: " + ex.getRequestMethod() + " " + path + " -> " + (out.get("error").getAsBoolean() ? out.get("code").getAsString() : "ok"));
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        form(ex.getRequestURI().getRawQuery(), req.params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || bos.size() == 0) return req;
        if (type.startsWith("multipart/form-data")) {
            multipart(bos.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            form(new String(bos.toByteArray(), StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body (kept byte for byte as ISO-8859-1 text) into fields and files. */
    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (name == null) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                req.files.put(name, bytes);
                req.fileNames.put(name, file);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** A small PNG whose colour follows the path, for every image the data points at. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.WHITE);
        g.drawRect(8, 8, 47, 31);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }
}
