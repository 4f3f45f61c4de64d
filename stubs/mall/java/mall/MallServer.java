// A stand-in for the mall's server (the hosts behind NetUtil's URLs), for the tests and the start
// command: api.mall.example (the /inter/web/*.do endpoints), the pay gateway and the shop portal,
// all from one JDK HttpServer on port 80 with in-memory data loaded from /mall/seed.json.
package mall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every host from one JDK HttpServer bound to the API host name on port 80. start reuses
 * the running instance, and stop clears it so a later start builds a fresh one. handle picks the
 * reply by path and Host header: uploads first, then generated PNGs, then pages of the other two
 * hosts, then the registered API routes, otherwise 404. call runs each handler while holding the
 * lock on the shared MallData, so handlers on the four pool threads never touch that data at the
 * same time.
 */
public class MallServer {
    public static final String API = "api.mall.example";
    public static final String PAYGATE = "www.paygate.example";
    public static final String PORTAL = "www.shop-portal.example";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static MallServer running;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    private final MallData data = new MallData();
    private HttpServer http;
    private ExecutorService pool;

    private MallServer() {
        CoreRoutes.register(this);
        ShoppingRoutes.register(this);
        OrderRoutes.register(this);
        AccountRoutes.register(this);
        SocialRoutes.register(this);
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized MallServer start() throws IOException {
        if (running != null) return running;
        MallServer s = new MallServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(API), 80), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return running = s;
    }

    public void stop() {
        synchronized (MallServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    public MallData data() {
        return data;
    }

    /** An api.mall.example endpoint: POST /inter/web/&lt;path&gt;.do?actionType=&lt;actionType&gt;. */
    public void route(String path, String actionType, Route r) {
        routes.put(path + "/" + actionType, r);
    }

    /** A page on another host (PAYGATE, PORTAL) at an exact path. A String reply is sent as HTML. */
    public void page(String host, String path, Route r) {
        pages.put(host + path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? API : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            if (data.uploads.containsKey(path)) {
                send(ex, 200, "image/jpeg", data.uploads.get(path));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (host.equals(PAYGATE) || host.equals(PORTAL)) {
                Route p = pages.get(host + path);
                Object o = p != null ? call(p, new Req(ex)) : host.equals(PAYGATE)
                        ? html("Pay gateway (stand-in)", "unpaid")
                        : html("Shop portal (stand-in)", path);
                send(ex, 200, o instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8",
                        (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/inter/web/") && path.endsWith(".do")) {
                Req r = new Req(ex);
                String key = path.substring(11, path.length() - 3).replaceAll("/+", "/").replaceFirst("^/", "");
                Route route = routes.get(key + "/" + r.param("actionType"));
                if (route == null) send(ex, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=UTF-8",
                        GSON.toJson(call(route, r)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object call(Route r, Req req) throws Exception {
        synchronized (data) {
            return r.handle(req);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A plain HTML page with a title and one line of text. */
    public static String html(String title, String text) {
        String t = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + t + "</p></body></html>";
    }

    /** A 64x64 PNG in one solid colour derived from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
