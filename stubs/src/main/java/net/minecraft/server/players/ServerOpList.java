// Stand-in for Minecraft 1.21.5: ServerOpList, the operators (ops.json), keyed by account UUID.
package net.minecraft.server.players;

import com.google.gson.*;
import com.mojang.authlib.GameProfile;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.jetbrains.annotations.Nullable;

public class ServerOpList {
    private final File file;
    private final Map<String, ServerOpListEntry> map = new LinkedHashMap<>();

    public ServerOpList(File file) {
        this.file = file;
    }

    public void add(ServerOpListEntry entry) {
        map.put(entry.getUser().getId().toString(), entry);
        saveQuietly();
    }

    @Nullable
    public ServerOpListEntry get(GameProfile profile) {
        return map.get(profile.getId().toString());
    }

    public void remove(GameProfile profile) {
        map.remove(profile.getId().toString());
        saveQuietly();
    }

    public boolean contains(GameProfile profile) {
        return map.containsKey(profile.getId().toString());
    }

    public boolean canBypassPlayerLimit(GameProfile profile) {
        ServerOpListEntry entry = get(profile);
        return entry != null && entry.getBypassesPlayerLimit();
    }

    private void saveQuietly() {
        try {
            save();
        } catch (IOException e) {
            org.slf4j.LoggerFactory.getLogger("ServerOpList").warn("Could not save the list after adding a user.", e);
        }
    }

    public void save() throws IOException {
        JsonArray array = new JsonArray();
        for (ServerOpListEntry entry : map.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("uuid", entry.getUser().getId().toString());
            json.addProperty("name", entry.getUser().getName());
            json.addProperty("level", entry.getLevel());
            json.addProperty("bypassesPlayerLimit", entry.getBypassesPlayerLimit());
            array.add(json);
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        Files.writeString(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(array), StandardCharsets.UTF_8);
    }

    public void load() throws IOException {
        if (!file.exists()) return;
        map.clear();
        for (JsonElement element : JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject json = element.getAsJsonObject();
            GameProfile profile = new GameProfile(UUID.fromString(json.get("uuid").getAsString()), json.get("name").getAsString());
            ServerOpListEntry entry = new ServerOpListEntry(profile,
                    json.has("level") ? json.get("level").getAsInt() : 4,
                    json.has("bypassesPlayerLimit") && json.get("bypassesPlayerLimit").getAsBoolean());
            map.put(profile.getId().toString(), entry);
        }
    }
}
