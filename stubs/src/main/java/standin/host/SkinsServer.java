// Stand-in for Mojang's profile and session API (the part MojangSkins reads): a loopback HTTP server answering
// from DIR/<name>.png (classic), DIR/<name>.slim.png (slim), DIR/<name>.noskin (no skin); other names are unknown.
package standin.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

public final class SkinsServer {
    private final HttpServer http;
    private final Path dir;

    public SkinsServer(int port, Path dir) throws IOException {
        this.dir = dir;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String last = parts[parts.length - 1];
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            // The name must match a file name as typed, while Mojang's lookup ignores case and
            // answers with the stored spelling.
            if (path.startsWith("/users/profiles/minecraft/") && known(last)) {
                JsonObject profile = new JsonObject();
                profile.addProperty("id", id(last));
                profile.addProperty("name", last);
                send(exchange, 200, profile.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/session/minecraft/profile/") && nameOf(last) != null) {
                send(exchange, 200, session(nameOf(last), exchange).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/textures/") && Files.isRegularFile(dir.resolve(last))) {
                send(exchange, 200, Files.readAllBytes(dir.resolve(last)));
            } else {
                send(exchange, 404, new byte[0]);
            }
        }
    }

    private String session(String name, HttpExchange exchange) {
        JsonObject textures = new JsonObject();
        Path slim = dir.resolve(name + ".slim.png");
        Path classic = dir.resolve(name + ".png");
        Path skinFile = Files.isRegularFile(slim) ? slim : Files.isRegularFile(classic) ? classic : null;
        if (skinFile != null) {
            JsonObject skin = new JsonObject();
            // Skin URLs point back at this server's /textures/ path, where Mojang's point at its
            // texture host by hash.
            skin.addProperty("url", "http://" + exchange.getLocalAddress().getHostString() + ":" + port()
                    + "/textures/" + skinFile.getFileName());
            if (skinFile == slim) {
                JsonObject metadata = new JsonObject();
                metadata.addProperty("model", "slim");
                skin.add("metadata", metadata);
            }
            textures.add("SKIN", skin);
        }
        JsonObject value = new JsonObject();
        // Unlike Mojang's textures value, no timestamp is included.
        value.addProperty("profileId", id(name));
        value.addProperty("profileName", name);
        value.add("textures", textures);
        JsonObject property = new JsonObject();
        property.addProperty("name", "textures");
        property.addProperty("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8)));
        JsonArray properties = new JsonArray();
        properties.add(property);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id(name));
        profile.addProperty("name", name);
        profile.add("properties", properties);
        return profile.toString();
    }

    private boolean known(String name) {
        return Files.isRegularFile(dir.resolve(name + ".png")) || Files.isRegularFile(dir.resolve(name + ".slim.png"))
                || Files.isRegularFile(dir.resolve(name + ".noskin"));
    }

    private String nameOf(String id) throws IOException {
        try (var files = Files.list(dir)) {
            return files.map(file -> file.getFileName().toString().split("\\.")[0])
                    .filter(name -> known(name) && id(name).equals(id)).findFirst().orElse(null);
        }
    }

    /**
     * Ids are offline-mode UUIDs without dashes, not the account UUIDs Mojang's API returns.
     */
    private static String id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
