// Stand-in for the app's servers (sync.example, app.example, media.example and images.example),
// which cannot be had here. One HTTP server on this machine's port 80 answers for all four; the JVM
// reaches it by those names through the hosts file stubs/hosts (-Djdk.net.hosts.file).
//   /v1/rest/<list>/?format=json[&page=N]  one page of a list of the data file
//   /request/get_url/<file>/<videoId>       the media URL of a video of the data file
//   /request/add_device/<deviceId>          records a device
//   /videos/<file>                          the placeholder clip
//   /public/...                             the placeholder pictures under stubs/public
package com.syvalio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class StubServer {

    private static final int PAGE_SIZE = 2;
    private static final File ROOT = new File("stubs");

    private static HttpServer server;
    private static File dataFile;
    private static final List<String> devices = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        start(new File(ROOT, "data.json"));
        System.out.println("Stub server answers on port 80 from " + dataFile);
    }

    /**
     * Starts the server once; the data file is read again for every request, so changes to it show
     * at once.
     */
    public static synchronized void start(File data) throws IOException {
        dataFile = data;
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * The device ids registered through /request/add_device/, oldest first.
     */
    public static List<String> registeredDevices() {
        return devices;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (path.startsWith("/v1/rest/") && parts.length == 4) {
            String query = exchange.getRequestURI().getQuery();
            int page = query != null && query.contains("page=") ? Integer.parseInt(query.replaceAll(".*page=(\\d+).*", "$1")) : 1;
            String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/rest/" + parts[3] + "/?format=json&page=";
            sendJson(exchange, listPage(parts[3], page, link));
        } else if (path.startsWith("/request/get_url/") && parts.length == 5) {
            JsonObject video = findVideo(Integer.parseInt(parts[4]));
            if (video == null) {
                send(exchange, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("url", "http://media.example/videos/" + video.get("url").getAsString());
                sendJson(exchange, answer);
            }
        } else if (path.startsWith("/request/add_device/") && parts.length == 4) {
            devices.add(parts[3]);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "ok");
            sendJson(exchange, answer);
        } else if (path.startsWith("/videos/")) {
            send(exchange, 200, "video/mp4", Files.readAllBytes(new File(ROOT, "clip.mp4").toPath()));
        } else if (path.startsWith("/public/") && !path.contains("..") && new File(ROOT, path).isFile()) {
            send(exchange, 200, "image/*", Files.readAllBytes(new File(ROOT, path).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject readData() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Page numbers start at 1; next holds the full link of the following page, or null.
     */
    private static JsonObject listPage(String list, int page, String link) throws IOException {
        JsonArray all = readData().getAsJsonArray(list);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, all.size()); i++)
            results.add(all.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("next", page * PAGE_SIZE < all.size() ? link + (page + 1) : null);
        answer.add("results", results);
        return answer;
    }

    private static JsonObject findVideo(int id) throws IOException {
        for (JsonElement video : readData().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsInt() == id)
                return video.getAsJsonObject();
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
