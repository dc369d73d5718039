/*
 * Stand-in for the game's server: a small HTTP server on this machine (the JDK's HttpServer) that
 * answers the paths res/values/strings.xml names. It prints each request and keeps its form, so a
 * run or a test can read what the app sent.
 *   /device/report  a positive device id as plain text, the same for the same device
 *   /app/track, /ad/report  "ok"
 *   /upgrade/check  {hasNew, apkUrl, apkDesc}: hasNew when the posted versionCode is below newestVersionCode
 *   /apk/game.apk  the newest apk's bytes
 *   /game/config  the gameConfig JSON
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
    /** The port that res/values/strings.xml's baseServerUrl names. */
    public static final int PORT = 18080;
    public volatile int newestVersionCode = 2;
    public volatile String gameConfig = "{\"maxRewardedRetryTimes\":3,\"maxRewardedRetryMs\":3000,\"maxFeedInterval\":3000,"
            + "\"maxInterFullInterval\":3000,\"maxRewardedTimeOutMs\":10000,\"autoSelectPrivacy\":false,"
            + "\"showGuide\":true,\"permissionControl\":true}";
    private final HttpServer server;
    private final List<Map.Entry<String, Map<String, String>>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Long> deviceIds = new ConcurrentHashMap<>();
    private final AtomicLong lastDeviceId = new AtomicLong(1000);

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("GameServer listening on 127.0.0.1:" + port);
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The forms posted to path, in the order they came. */
    public List<Map<String, String>> forms(String path) {
        List<Map<String, String>> forms = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> request : requests) {
            if (request.getKey().equals(path)) {
                forms.add(request.getValue());
            }
        }
        return forms;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(Map.entry(path, form));
        System.out.println("GameServer " + exchange.getRequestMethod() + " " + path + " " + form);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        switch (path) {
            case "/device/report":
                reply(exchange, 200, Long.toString(deviceId(form)).getBytes(StandardCharsets.UTF_8));
                break;
            case "/app/track":
            case "/ad/report":
                reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
                break;
            case "/upgrade/check":
                boolean hasNew = Integer.parseInt(form.getOrDefault("versionCode", "0")) < newestVersionCode;
                reply(exchange, 200, ("{\"hasNew\":" + hasNew + ",\"apkUrl\":\"" + base + "/apk/game.apk\",\"apkDesc\":\"版本 "
                        + newestVersionCode + " 已发布\"}").getBytes(StandardCharsets.UTF_8));
                break;
            case "/apk/game.apk":
                reply(exchange, 200, ("apk of version " + newestVersionCode).getBytes(StandardCharsets.UTF_8));
                break;
            case "/game/config":
                reply(exchange, 200, gameConfig.getBytes(StandardCharsets.UTF_8));
                break;
            default:
                reply(exchange, 404, new byte[0]);
        }
    }

    /** The posted id when there is one; else the id of the first identifier the form has, made on first sight. */
    private long deviceId(Map<String, String> form) {
        String posted = form.getOrDefault("deviceId", "");
        if (!posted.isEmpty()) {
            return Long.parseLong(posted);
        }
        for (String key : new String[]{"oaid", "imei", "androidId", "imsi"}) {
            String value = form.getOrDefault(key, "");
            if (!value.isEmpty()) {
                return deviceIds.computeIfAbsent(key + ":" + value, k -> lastDeviceId.incrementAndGet());
            }
        }
        return lastDeviceId.incrementAndGet();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
