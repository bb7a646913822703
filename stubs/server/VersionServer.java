// Stand-in for the app's version server: answers GET /api.php from stubs/server/versions.txt.
// Run from the repository root: java stubs/server/VersionServer.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves one JSON query for the version list on a loopback port, reading a flat text file each
 * time a request comes in.
 */
public class VersionServer {

    // one entry a line: category_id|appname|version; blank lines and # comments are skipped
    static final Path DATA = Path.of("stubs/server/versions.txt");

    public static void main(String[] args) throws IOException {
        // The port comes from args[0]; if it is missing or not a number, the server stops here
        // before binding.
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path reaches handle, which does its own path check.
        server.createContext("/", VersionServer::handle);
        server.start();
        System.out.println("VersionServer on http://127.0.0.1:" + port + "/api.php");
    }

    static void handle(HttpExchange ex) throws IOException {
        // For example, GET /api.php?root=category&action=applicationversion&category_id=3 passes;
        // any other method, path, root or action gets 404.
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (!ex.getRequestMethod().equals("GET")
                || !ex.getRequestURI().getPath().equals("/api.php")
                || !"category".equals(q.get("root"))
                || !"applicationversion".equals(q.get("action"))) {
            send(ex, 404, "text/plain", "not found");
            return;
        }

        // the entries of the requested category, in file order
        StringBuilder json = new StringBuilder("{\"data\":[");
        boolean first = true;
        // The file is read on each request, so edits show without a restart.
        List<String> lines = Files.readAllLines(DATA, StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A line with fewer than three fields throws here when f[1] or f[2] is read.
            String[] f = line.split("\\|");
            // category_id is compared as text, so "03" does not match "3"; a missing id matches
            // nothing and gives an empty list.
            if (!f[0].equals(q.get("category_id"))) {
                continue;
            }
            if (!first) {
                json.append(',');
            }
            // For example "3|Quran|1.2" adds {"appname":"Quran","version":"1.2"}.
            json.append("{\"appname\":\"").append(esc(f[1]))
                    .append("\",\"version\":\"").append(esc(f[2])).append("\"}");
            first = false;
        }
        json.append("]}");
        send(ex, 200, "application/json", json.toString());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) {
            return m;
        }
        // A pair with no '=' gets an empty value; a repeated key keeps its last value; decoding
        // turns '+' into a space.
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i);
            String v = i < 0 ? "" : p.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String esc(String s) {
        // Backslashes are doubled first, so the backslash added before a quote is not doubled
        // again.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // The length given is the UTF-8 byte count, which can be more than the character count.
        ex.sendResponseHeaders(code, b.length);
        // Closing the body stream ends the exchange.
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
