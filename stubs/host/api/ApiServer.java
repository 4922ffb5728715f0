package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Stand-in for the provider's web API, which can't be reached from here: a small HTTP server on
 * 127.0.0.1. GET /api/servers answers {"status":"success","data":[…]} with the servers of
 * servers.json beside this file, each server_config the base64 of the OpenVPN config file that
 * its entry names. POST /api/user?username=PIN&server=true is the subscription expiry check: it
 * refuses every user. Tests start it in-process; `main` runs it alone (port as argument).
 */
public class ApiServer {
    public static final Path DATA = Paths.get("stubs/host/api");

    final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/servers", this::servers);
        server.createContext("/api/user", this::user);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    void servers(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, reply("error", "GET only"));
            return;
        }
        JsonArray servers;
        try (Reader reader = Files.newBufferedReader(DATA.resolve("servers.json"))) {
            servers = JsonParser.parseReader(reader).getAsJsonArray();
        }
        for (JsonElement element : servers) {
            JsonObject server = element.getAsJsonObject();
            byte[] config = Files.readAllBytes(DATA.resolve(server.remove("config_file").getAsString()));
            server.addProperty("server_config", Base64.getEncoder().encodeToString(config));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", servers);
        send(exchange, 200, reply);
    }

    void user(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, reply("error", "POST only"));
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String user = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("username=")) {
                user = URLDecoder.decode(pair.substring(9), "UTF-8");
            }
        }
        send(exchange, 200, reply("expired", user == null || user.isEmpty() ? "PIN missing" : "The subscription of PIN " + user + " has expired"));
    }

    static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("servers: " + api.url("/api/servers"));
        System.out.println("user check: " + api.url("/api/user?username=PIN&server=true"));
    }
}
