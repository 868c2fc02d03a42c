/*
 * The ad server's stand-in, for runs and tests on this machine. It listens on 127.0.0.1 at the
 * port of the AIRAD_SERVER setting in AndroidManifest.xml and serves the ads of stubs/ads.json
 * (app id to its ads). It answers AirAD's "online", "ad" and "upload" requests, keeps every
 * request it received and prints one line per request with the decoded payload.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer implements HttpHandler {
    /** Every request received, as "type payload". */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    /** The Cookie header of the last request. */
    public volatile String cookies;
    private final JSONObject inventory;
    private final HttpServer server;
    private final AtomicInteger sessions = new AtomicInteger();

    private AdServer(int port) throws IOException, JSONException {
        inventory = new JSONObject(read("stubs/ads.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts the server on the port that AndroidManifest.xml's AIRAD_SERVER names.
     */
    public static AdServer start() throws IOException, JSONException {
        Matcher m = Pattern.compile("AIRAD_SERVER\"\\s+android:value=\"([^\"]+)\"")
                .matcher(read("AndroidManifest.xml"));
        m.find();
        return new AdServer(URI.create(m.group(1)).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = path.substring(path.lastIndexOf('/') + 1);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String data = URLDecoder.decode(form.replaceFirst("^data=", ""), "UTF-8");
        String payload = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        received.add(type + " " + payload);
        System.out.println("AdServer " + type + ": " + payload);

        cookies = exchange.getRequestHeaders().getFirst("Cookie");
        JSONObject reply = new JSONObject();
        try {
            int code = 0;
            if (type.equals("online")) {
                if (inventory.has(new JSONObject(payload).optString("appid"))) {
                    int session = sessions.incrementAndGet();
                    exchange.getResponseHeaders().add("Set-Cookie", "req=s" + session + "; Path=/");
                    exchange.getResponseHeaders().add("Set-Cookie", "reql=l" + session + "; Path=/");
                } else {
                    code = 9001;
                }
            } else if (type.equals("ad")) {
                JSONArray ads = inventory.optJSONArray(new JSONObject(payload).optString("appid"));
                if (cookies == null || !cookies.contains("req=")) {
                    code = 9002;
                } else if (ads == null || ads.length() == 0) {
                    code = 9004;
                } else {
                    reply.put("ads", ads);
                }
            }
            reply.put("code", code);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = Base64.getEncoder().encode(reply.toString().getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
