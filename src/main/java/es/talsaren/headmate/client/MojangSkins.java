/*
 * Resolves a Minecraft username to its skin PNG through three chained asynchronous HTTP calls. The
 * profile lookup gives the id, and the session profile gives a Base64 textures property. The
 * decoded JSON of that property names the SKIN URL and its model, and a last request downloads the
 * bytes. Expected failures (unknown name, no skin) surface as LookupException with a translation
 * key, and any other non-200 status surfaces as IllegalStateException, both wrapped by the
 * returned CompletableFuture.
 */
package es.talsaren.headmate.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

/**
 * Descarga la skin de un nombre de Minecraft: perfil por nombre → propiedad {@code textures} del
 * perfil de sesión → URL de la SKIN → bytes PNG.
 *
 * <p>La propiedad del sistema {@value #URL_PROPERTY} cambia la dirección base de ambas API.
 */
public final class MojangSkins {

    /**
     * When set, this one value replaces both default hosts, so whatever it points at must answer
     * both the profile path and the session path.
     */
    public static final String URL_PROPERTY = "headmate.mojang.url";

    /**
     * Three to sixteen letters, digits or underscores: "Steve_01" matches, while "ab" and "a-b" do
     * not.
     */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{3,16}");
    /**
     * One client is shared by every request; only the connect phase has a timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /** La PNG y si el modelo es slim. */
    public record Result(byte[] png, boolean slim) {}

    /** Fallo esperado de la búsqueda, con su texto para el jugador. */
    public static final class LookupException extends RuntimeException {
        /**
         * Also used as the exception message, since the constructor passes it to super.
         */
        public final String translationKey;

        LookupException(String translationKey) {
            super(translationKey);
            this.translationKey = translationKey;
        }
    }

    private MojangSkins() {}

    /**
     * A null name gives false instead of a NullPointerException.
     */
    public static boolean isValidUsername(String name) {
        return name != null && USERNAME.matcher(name).matches();
    }

    /**
     * The name is appended to the URL as given, with no escaping here.
     */
    public static CompletableFuture<Result> fetch(String name) {
        String base = System.getProperty(URL_PROPERTY);
        String profiles = base != null ? base : "https://api.mojang.com";
        String sessions = base != null ? base : "https://sessionserver.mojang.com";
        return get(profiles + "/users/profiles/minecraft/" + name).thenCompose(profile -> {
            // Both 204 and 404 mean no account by that name; any other non-200 status reaches
            // json() and fails there as IllegalStateException.
            if (profile.statusCode() == 204 || profile.statusCode() == 404) {
                throw new LookupException("headmate.skin.error.unknown_name");
            }
            // The profile's id is put straight into the session URL path.
            String id = json(profile).get("id").getAsString();
            return get(sessions + "/session/minecraft/profile/" + id);
        }).thenCompose(session -> {
            JsonObject skin = null;
            // Every property is scanned, so if several are named textures the last one decides the
            // skin.
            for (JsonElement property : json(session).getAsJsonArray("properties")) {
                JsonObject object = property.getAsJsonObject();
                if ("textures".equals(object.get("name").getAsString())) {
                    // The property value is Base64 of a JSON document whose textures object holds
                    // the SKIN entry.
                    String decoded = new String(Base64.getDecoder().decode(object.get("value").getAsString()),
                            StandardCharsets.UTF_8);
                    skin = JsonParser.parseString(decoded).getAsJsonObject()
                            .getAsJsonObject("textures").getAsJsonObject("SKIN");
                }
            }
            // A session with no textures property, or one without a SKIN entry, ends here.
            if (skin == null) throw new LookupException("headmate.skin.error.no_skin");
            JsonObject metadata = skin.getAsJsonObject("metadata");
            // Missing metadata or a missing model both count as the classic model; only the exact
            // text "slim" gives true.
            boolean slim = metadata != null && metadata.has("model")
                    && "slim".equals(metadata.get("model").getAsString());
            // The bytes are returned as downloaded; nothing in this class checks that they are a
            // PNG.
            return HTTP.sendAsync(HttpRequest.newBuilder(URI.create(skin.get("url").getAsString())).build(),
                            HttpResponse.BodyHandlers.ofByteArray())
                    .thenApply(png -> {
                        if (png.statusCode() != 200) throw new IllegalStateException("HTTP " + png.statusCode());
                        return new Result(png.body(), slim);
                    });
        });
    }

    private static CompletableFuture<HttpResponse<String>> get(String url) {
        return HTTP.sendAsync(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Throwing inside a stage makes the whole future complete exceptionally.
     */
    private static JsonObject json(HttpResponse<String> response) {
        if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }
}
