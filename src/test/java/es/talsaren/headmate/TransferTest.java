/*
 * Builds a two-alter system with a skin, exports it, and then drops several zip files on
 * SystemScreen. It checks the zip's contents, a merge of a foreign system, the refusal of bad
 * zips, and a replace from the export that must bring back the exact JSON and skin bytes.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import es.talsaren.headmate.client.SystemTransfer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: export (the dialog can't open headless, so SystemTransfer.export writes the zip), then drop zips on SystemScreen. */
class TransferTest {
    @Test
    void exportMergeLimitsReplace(@TempDir Path dir) throws Exception {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.newAlter("Kim", "");
        p.row("Kim");
        p.click("Edit");
        byte[] skin = Files.readAllBytes(Player.png(dir.resolve("kim.png"), 64, 32));
        p.run("drop " + dir.resolve("kim.png"));
        p.click("Done");
        String system = p.read("headmate/system.json");
        // Each id is matched through the name that follows it, which picks out Kim's and Lia's ids
        // from the saved JSON.
        String kimId = system.replaceAll("(?s).*\"id\": \"([^\"]+)\",\\s*\"name\": \"Kim\".*", "$1");
        String liaId = system.replaceAll("(?s).*\"id\": \"([^\"]+)\",\\s*\"name\": \"Lia\".*", "$1");
        Path export = dir.resolve("crew.zip");
        SystemTransfer.export(export);
        try (ZipFile zip = new ZipFile(export.toFile())) {
            // Entry names are sorted before comparing; the skin is stored under the alter's id.
            assertEquals(List.of("board.json", "headmate-system.json", "history.json", "skins/" + kimId + ".png"),
                    zip.stream().map(e -> e.getName()).sorted().toList());
        }

        // The foreign system repeats Lia's id, adds a lowercase lia with a new id, and adds Zed.
        p.run("drop " + Zips.system(dir.resolve("other.zip"), "Other", "{\"id\":\"" + liaId + "\",\"name\":\"Lia\"}",
                "{\"id\":\"n1\",\"name\":\"lia\",\"color\":1}", "{\"id\":\"n2\",\"name\":\"Zed\",\"color\":2}"));
        // Only ids decide what is new: Lia's shared id is not counted, so 2 of the 3 alters are
        // new.
        p.has("=== ImportScreen", "“Other” has 3 alters; 2 of them are new to Crew.");
        p.click("Merge (2 new)");
        // The merged lia clashes with Lia's name and is renamed lia (2), giving 2 + 2 = 4 alters.
        p.has("=== SystemScreen", "Alters: 4", "\"lia (2)\"", "\"Zed\"");

        Map<String, byte[]> many = new HashMap<>();
        // 1001 empty entries, one past the last count allowed.
        for (int i = 0; i <= 1000; i++) many.put("f" + i, new byte[0]);
        for (Path bad : List.of(Zips.write(dir.resolve("many.zip"), many),
                Zips.write(dir.resolve("big.zip"), Map.of("headmate-system.json", new byte[2 * 1024 * 1024 + 1])),
                Zips.write(dir.resolve("none.zip"), Map.of("board.json", "[]".getBytes())))) {
            p.run("drop " + bad);
            p.has("=== SystemScreen", "toast: HeadMates: That isn't a valid system file.");
        }

        p.run("drop " + export);
        // The exported alters all share ids with the current ones, so nothing is new and Merge is
        // inactive.
        p.has("“Crew” has 2 alters; 0 of them are new to Crew.", "\"Merge (0 new)\" inactive");
        p.click("Replace");
        // Replace goes through the 4 current alters one by one; Lia comes first and must also give
        // her passcode.
        p.has("Alter 1 of 4", "\"Lia\"");
        p.type("Passcode", "1234\\n");
        p.click("I agree");
        for (int i = 2; i <= 4; i++) {
            p.has("Alter " + i + " of 4");
            p.click("I agree");
        }
        p.has("=== SystemScreen", "Alters: 2", "Own skin");
        // After replacing, system.json must match the text saved before the export exactly, and
        // Kim's skin must match byte for byte.
        assertEquals(system, p.read("headmate/system.json"));
        assertArrayEquals(skin, Files.readAllBytes(dir.resolve("headmate/alters/" + kimId + "/skin.png")));
    }
}
