/*
 * Stand-in for the app's server, which can't be had here. It listens on a loopback port and
 * answers the calls the app makes, by the last segment of their path, from the requests and the
 * data file beside it (data.json, with the downloadable files under files/): the pay-channel
 * status, plugin and ad links, pages of the game park and the social channel list, and files with
 * Range, and the reports and statistics by their names; any other call is not found (404). Every
 * request it receives is recorded. start() points the app at it through the torvetra.server
 * setting.
 */
package com.torvetra.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerStandIn {
    private static final File DIR = new File("stubs/com/torvetra/server");
    private static final String OK = "000000";

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Object> data;
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());

    private ServerStandIn() throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port and points the app's server addresses at it. */
    public static ServerStandIn start() throws IOException {
        ServerStandIn server = new ServerStandIn();
        System.setProperty("torvetra.server", server.url());
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("torvetra.server");
        http.stop(0);
    }

    /** The bodies of the requests received on a call, oldest first. */
    public List<String> received(String call) {
        return requests(call, 1);
    }

    /** The Authorization headers (null where none came) of the requests received on a call. */
    public List<String> authorizations(String call) {
        return requests(call, 2);
    }

    private List<String> requests(String call, int part) {
        List<String> parts = new ArrayList<>();
        synchronized (received) {
            for (String[] request : received) {
                if (request[0].equals(call)) {
                    parts.add(request[part]);
                }
            }
        }
        return parts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        received.add(new String[]{call, body, exchange.getRequestHeaders().getFirst("Authorization")});
        try {
            if (path.contains("/files/")) {
                sendFile(exchange, new File(new File(DIR, "files"), call));
            } else if ("GET".equals(exchange.getRequestMethod())) {
                String page = (String) ((Map<?, ?>) data.get("pages")).get(path.contains("/propaganda/") ? "propaganda"
                        : path.contains("/tool/") ? "tool" : call);
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "" : page);
            } else {
                Map<?, ?> request = body.isEmpty() ? Collections.emptyMap() : gson.fromJson(body, Map.class);
                Map<String, Object> answer = answer(call, request);
                send(exchange, answer == null ? 404 : 200, "application/json", answer == null ? "" : gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private Map<String, Object> answer(String call, Map<?, ?> request) {
        switch (call) {
            case "GetIconStatus":
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("status", ((List<?>) data.get("payChannels")).contains(request.get("channel")) ? 1 : 0);
                return reply(OK, status);
            case "GetDownloadUrl":
                List<String> urls = new ArrayList<>();
                Object plugins = request.get("plugins");
                for (Object plugin : plugins instanceof List ? (List<?>) plugins : Collections.emptyList()) {
                    Object file = ((Map<?, ?>) data.get("plugins")).get(((Map<?, ?>) plugin).get("package_name"));
                    if (file != null) {
                        urls.add(url() + "/files/" + file);
                    }
                }
                if (urls.isEmpty()) {
                    return reply("000004", null);
                }
                Map<String, Object> download = new LinkedHashMap<>();
                download.put("url", urls);
                return reply(OK, download);
            case "GetIconLink":
                Object adId = request.get("ad_id");
                Object link = adId == null ? null : ((Map<?, ?>) data.get("adLinks")).get(String.valueOf(((Number) adId).intValue()));
                if (link == null) {
                    return reply("000004", null);
                }
                Map<String, Object> icon = new LinkedHashMap<>();
                icon.put("icon_link", link);
                return reply(OK, icon);
            case "promotion":
                return reply(OK, gamePage(request));
            case "GetAppExtension":
                return reply(OK, withUrls((List<?>) data.get("socialApps")));
            case "UploadAppStatistics":
            case "UploadMobileInfo":
            case "UploadExceptionLog":
            case "UploadActivityInfo":
            case "basic":
            case "exception":
            case "ExtensionStatistics":
            case "promotion_statistics":
                // reports and statistics: recorded above
                return reply(OK, null);
            default:
                return null;
        }
    }

    /** Games of the requested type (0 for all), highest sort first as the app shows them, one page of them. */
    private List<Map<String, Object>> gamePage(Map<?, ?> request) {
        int type = number(request.get("info_type"));
        int size = Math.max(1, number(request.get("page_size")));
        int from = number(request.get("page_index")) * size;
        List<Map<String, Object>> games = new ArrayList<>();
        for (Map<String, Object> game : withUrls((List<?>) data.get("games"))) {
            if (type == 0 || number(game.get("game_type")) == type) {
                games.add(game);
            }
        }
        games.sort(Comparator.comparingInt(game -> -number(game.get("sort"))));
        return games.subList(Math.min(from, games.size()), Math.min(from + size, games.size()));
    }

    /** Copies of the entries with their file paths made into this server's addresses. */
    private List<Map<String, Object>> withUrls(List<?> entries) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Object entry : entries) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> field : ((Map<?, ?>) entry).entrySet()) {
                Object value = field.getValue();
                if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                    value = ((Double) value).longValue();
                } else if (value instanceof String && ((String) value).startsWith("files/")) {
                    value = url() + "/" + value;
                }
                copy.put((String) field.getKey(), value);
            }
            copies.add(copy);
        }
        return copies;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static Map<String, Object> reply(String statusCode, Object body) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("statuscode", statusCode);
        head.put("statusmsg", OK.equals(statusCode) ? "success" : "not found");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("head", head);
        if (body != null) {
            reply.put("body", body);
        }
        return reply;
    }

    /** The file, or the part a "bytes=from-[to]" Range asks for. */
    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = bytes.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(bounds[0]), bytes.length);
            if (!bounds[1].isEmpty()) {
                to = Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
            }
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(bytes, from, part, 0, part.length);
        exchange.sendResponseHeaders(range != null ? 206 : 200, part.length == 0 ? -1 : part.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(part);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
