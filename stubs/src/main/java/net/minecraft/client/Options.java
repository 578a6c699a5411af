// Stand-in for Minecraft 1.21.5: the game options (net.minecraft.client.Options) kept in options.txt, reduced
// to the language, the resource packs and the key bindings.
package net.minecraft.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.repository.PackRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Options {
    private static final Logger LOGGER = LoggerFactory.getLogger("Options");
    private static final Gson GSON = new Gson();

    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYSYM, InputConstants.KEY_W, "key.categories.movement");
    public final KeyMapping keyChat = new KeyMapping("key.chat", InputConstants.Type.KEYSYM, InputConstants.KEY_T, "key.categories.multiplayer");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, InputConstants.KEY_E, "key.categories.inventory");
    public final KeyMapping[] keyMappings;
    public String languageCode = "en_us";
    public List<String> resourcePacks = new ArrayList<>();
    private final File optionsFile;

    public Options(Minecraft minecraft, File gameDirectory) {
        this.optionsFile = new File(gameDirectory, "options.txt");
        this.keyMappings = new KeyMapping[] { keyUp, keyChat, keyInventory };
        this.load();
    }

    public void load() {
        if (!optionsFile.exists()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon);
                String value = line.substring(colon + 1);
                if (key.equals("lang")) {
                    languageCode = value;
                } else if (key.equals("resourcePacks")) {
                    List<String> packs = GSON.fromJson(value, new TypeToken<List<String>>() {}.getType());
                    resourcePacks = packs == null ? new ArrayList<>() : new ArrayList<>(packs);
                } else if (key.startsWith("key_")) {
                    for (KeyMapping mapping : keyMappings) {
                        if (key.equals("key_" + mapping.getName())) {
                            mapping.setKey(InputConstants.getKey(value));
                        }
                    }
                }
            }
            KeyMapping.resetMapping();
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to load options", e);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        // Minecraft writes a version line holding the data version before the options; this stub
        // writes none, and only these few options.
        lines.add("lang:" + languageCode);
        lines.add("resourcePacks:" + GSON.toJson(resourcePacks));
        for (KeyMapping mapping : keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.write(optionsFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Failed to save options", e);
        }
    }

    public void loadSelectedResourcePacks(PackRepository repository) {
        // The stored list is passed as it is here; Minecraft first drops packs that the repository
        // lacks or that are incompatible.
        repository.setSelected(resourcePacks);
    }
}
