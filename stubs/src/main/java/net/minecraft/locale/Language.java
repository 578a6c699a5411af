// Stand-in for Minecraft 1.21.5: Language, the translation table Component text resolves through.
// Stand-in: the default instance loads every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;

import org.slf4j.*;

public abstract class Language {
    private static final Logger LOGGER = LoggerFactory.getLogger("Language");
    public static final String DEFAULT = "en_us";
    /**
     * Filled on the first getInstance call in this stub; the game builds it when the class loads,
     * and the client can swap it through Language.inject, which this stub lacks.
     */
    private static volatile Language instance;

    public static Language getInstance() {
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = loadDefault();
                }
                language = instance;
            }
        }
        return language;
    }

    private static Language loadDefault() {
        return fromTable(loadTable(List.of(DEFAULT)));
    }

    private static Language fromTable(Map<String, String> table) {
        Map<String, String> storage = Collections.unmodifiableMap(table);
        return new Language() {
            @Override
            public String getOrDefault(String key, String defaultValue) {
                return storage.getOrDefault(key, defaultValue);
            }
        };
    }

    private static Map<String, String> loadTable(List<String> codes) {
        Map<String, String> table = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        for (String code : codes) {
            for (URL url : findLangFiles(loader, code)) {
                try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        // Values are stored as written here, while the game's loader also turns
                        // numeric format codes such as %d into %s.
                        table.put(e.getKey(), e.getValue().getAsString());
                    }
                } catch (Exception e) {
                    LOGGER.error("Couldn't read strings from {}", url, e);
                }
            }
        }
        return table;
    }

    private static List<URL> findLangFiles(ClassLoader loader, String code) {
        Set<URL> found = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                URLConnection connection = root.openConnection();
                if (connection instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    Enumeration<JarEntry> entries = file.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith("assets/") && name.endsWith("/lang/" + code + ".json")
                                && name.split("/").length == 4) {
                            found.add(new URL("jar:" + jar.getJarFileURL() + "!/" + name));
                        }
                    }
                } else if ("file".equals(root.getProtocol())) {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> namespaces = Files.list(dir)) {
                        for (Path ns : (Iterable<Path>) namespaces::iterator) {
                            Path file = ns.resolve("lang").resolve(code + ".json");
                            if (Files.isRegularFile(file)) found.add(file.toUri().toURL());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't list language files", e);
        }
        return new ArrayList<>(found);
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String defaultValue);
}
