/*
 * Writes test zip archives straight from an entry-name-to-bytes map, or one holding only
 * headmate-system.json built from a system name and alter JSON fragments.
 */
package es.talsaren.headmate;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips made by hand, as another machine (or a broken file) would hand them over. */
final class Zips {
    static Path write(Path zip, Map<String, byte[]> entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            // The entry order follows the map's iteration, which Map.of leaves unspecified.
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return zip;
    }

    static Path system(Path zip, String name, String... alters) throws IOException {
        // The name and the alters are pasted in unescaped, so each alter must already be JSON:
        // system(z, "Crew", "{\"name\":\"Lia\"}") gives {"name":"Crew","alters":[{"name":"Lia"}]}.
        String json = "{\"name\":\"" + name + "\",\"alters\":[" + String.join(",", alters) + "]}";
        return write(zip, Map.of("headmate-system.json", json.getBytes(StandardCharsets.UTF_8)));
    }
}
