// Part of the mall stand-in server (see MallServer): one request's form fields, query and session.
package mall;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final String host;
    public final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final String cookie;

    Req(HttpExchange ex) throws IOException {
        host = ex.getRequestHeaders().getFirst("Host");
        path = ex.getRequestURI().getPath();
        cookie = ex.getRequestHeaders().getFirst("Cookie");
        parse(ex.getRequestURI().getRawQuery());
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            params.put(decode(k), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A form field (or query parameter), decoded once; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A field the app URL-encodes itself before the form encoding: decoded once more. */
    public String twice(String name) {
        String v = params.get(name);
        return v == null ? null : decode(v);
    }

    /** The JSESSIONID of the Cookie header, or null. */
    public String session() {
        if (cookie == null) return null;
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1];
        }
        return null;
    }

    public Map<String, String> params() {
        return params;
    }
}
