// Stand-in for the app's server, which is not to be had here: answers the profile, logout and
// check-version paths on loopback from stubs/server/data.json and serves the avatar image.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

public class AppServer {
    static final Path DIR = Path.of("stubs/server");
    public static JsonObject data;

    /** Loads the data anew and serves it on the port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        try {
            out = path.equals("/avatar.png") ? Files.readAllBytes(DIR.resolve("avatar.png"))
                    : answer(path, exchange).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            out = reply("0", "bad request").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    static JsonObject answer(String path, HttpExchange exchange) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json = URLDecoder.decode(body.substring(body.indexOf('=') + 1), StandardCharsets.UTF_8);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((json + data.get("signKey").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(exchange.getRequestHeaders().getFirst("sppid"))) {
            return reply("0", "签名错误");
        }
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        JsonObject user = null;
        for (JsonElement each : data.getAsJsonArray("users")) {
            JsonObject candidate = each.getAsJsonObject();
            if (request.has("token") && request.get("token").equals(candidate.get("token")) && request.get("userid").equals(candidate.get("userid"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return reply("-1", "登录已失效，请重新登录");
        }
        JsonObject response = reply("1", "ok");
        if (path.endsWith("/logout")) {
            user.remove("token");
        } else if (path.endsWith("/check")) {
            response.addProperty("isupdate", isOlder(request.get("versionName").getAsString(), data.get("version").getAsString()) ? 1 : 0);
            for (String key : new String[]{"version", "description", "downloadUrl"}) {
                response.add(key, data.get(key));
            }
        } else if (path.endsWith("/mine_info")) {
            response = user.getAsJsonObject("profile").deepCopy();
            response.addProperty("userIcon", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatar.png");
            response.addProperty("ret_code", "1");
        } else {
            return reply("0", "unknown path");
        }
        return response;
    }

    static boolean isOlder(String version, String latest) {
        String[] mine = version.split("\\."), newest = latest.split("\\.");
        for (int i = 0; i < Math.max(mine.length, newest.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i]) : 0, b = i < newest.length ? Integer.parseInt(newest[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    static JsonObject reply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret_code", code);
        reply.addProperty("ret_msg", msg);
        return reply;
    }
}
