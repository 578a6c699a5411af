/*
 * Uses the alter editor's Looks tab with a local HTTP skin server that serves files from a
 * temporary folder. It checks that dropped files are refused for being the wrong type or the wrong
 * size, accepted for an allowed size, and discarded on Cancel. It then downloads a skin by
 * username, saves it with the model and cape choices, and removes it again.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.SkinsServer;

/** Job 4: the Looks tab — drop (refused / accepted), download by username from the skin API stand-in, model, cape, remove. */
class SkinTest {
    @Test
    void looksTab(@TempDir Path dir) throws Exception {
        Path skins = Files.createDirectories(dir.resolve("skins"));
        // The test later expects Model: Slim after downloading the skin served from this file.
        Player.png(skins.resolve("Alex.slim.png"), 64, 64);
        SkinsServer server = new SkinsServer(0, skins);
        server.start();
        // The system property points skin lookups at the local server; it is set before the client
        // is created.
        System.setProperty("headmate.mojang.url", "http://127.0.0.1:" + server.port());
        Player p = new Player(dir.resolve("game"));
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Kim", "");
        p.row("Kim");
        p.click("Edit");
        // writeString returns the path it wrote, so the text file is dropped directly.
        p.run("drop " + Files.writeString(dir.resolve("fake.png"), "not a png"));
        // Text that isn't a PNG is refused, and the Looks tab is shown inactive.
        p.has("Looks\" inactive", "That file isn't a PNG image.");
        // The image is a PNG but 50x50, which is not an allowed size.
        p.run("drop " + Player.png(dir.resolve("big.png"), 50, 50));
        p.has("Wrong size (50x50): use 64x64 or 64x32.");
        p.run("drop " + Player.png(dir.resolve("old.png"), 64, 32));
        p.has("Skin loaded. Save with Done.", "face headmate:skins/preview_");
        p.click("Cancel");
        Path skin = dir.resolve("game/headmate/alters").resolve(id(p)).resolve("skin.png");
        // Cancel discarded the dropped preview, so no skin file was written for the alter.
        assertFalse(Files.exists(skin));

        p.click("Edit");
        p.click("Looks");
        p.type("Minecraft username", "Nobody_here");
        p.click("Download");
        // The download may take several frames, so waitFor polls until the message appears.
        p.waitFor("No player has that name.");
        p.type("Minecraft username", "Alex");
        p.click("Download");
        p.waitFor("Skin loaded.");
        p.has("Model: Slim");
        // Clicking this button makes the alter hide the cape, which is saved as hideCape true.
        p.click("Cape: Account's");
        p.click("Done");
        p.has("Own skin", "face headmate:skins/" + id(p));
        assertFalse(p.frame.contains("missing"), p.frame);
        // The saved skin must have exactly the bytes the server served.
        assertArrayEquals(Files.readAllBytes(skins.resolve("Alex.slim.png")), Files.readAllBytes(skin));
        String json = p.read("headmate/system.json");
        assertTrue(json.contains("\"slimModel\": true") && json.contains("\"hideCape\": true"), json);

        p.click("Edit");
        p.click("Looks");
        p.click("Remove");
        p.has("Skin removed.", "Account skin");
        p.click("Done");
        p.has("No passcode · Account skin");
        assertFalse(Files.exists(skin));
        server.stop();
    }

    /**
     * The regex starts with a greedy .*, so it picks the last id in the file; with one alter there
     * is only one.
     */
    private static String id(Player p) {
        return p.read("headmate/system.json").replaceAll("(?s).*\"id\": \"([^\"]+)\".*", "$1");
    }
}
