/*
 * Drives a scripted client through one world from start to finish. It begins with a leftover
 * active-alter marker and a plain account session. It then creates a system with alters Lia
 * (passcode) and Kim (none), and each of them enters the world with her own position and options.
 * Player stands in for the user: it clicks labelled widgets, types into fields, runs move and key
 * commands, and reads files under the temp game directory. play and leave are the shared enter and
 * exit steps, and sessions flattens history.json so one assertion can check the recorded exits in
 * order. Later assertions depend on files written by earlier sessions, so the steps cannot be
 * reordered.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import es.talsaren.headmate.client.OptionsSwitcher;
import es.talsaren.headmate.client.SystemStore;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7 (and 18's world half): the account, then two alters, each with its own progress and options in one world. */
class WorldEntryTest {
    @Test
    void accountThenTwoAlters(@TempDir Path dir) throws Exception {
        Path hm = Files.createDirectories(dir.resolve("headmate"));
        Files.writeString(dir.resolve("options.txt"), "lang:es_es\n"); // a crash left alter "old"'s options in place
        Files.writeString(hm.resolve("options_base.txt"), "lang:en_us\n");
        Files.writeString(hm.resolve("active_alter.txt"), "old");
        // Starting the client must treat the marker as an interrupted switch: options.txt moves to
        // alter old's folder, options_base.txt becomes options.txt again, and the marker is
        // deleted.
        Player p = new Player(dir);
        assertEquals("lang:es_es\n", p.read("headmate/alters/old/options.txt"));
        assertTrue(p.read("options.txt").startsWith("lang:en_us"));
        assertFalse(Files.exists(hm.resolve("active_alter.txt")));

        p.click("Singleplayer");
        p.click("Create New World");
        p.type("World Name", "Plains");
        p.click("Create New World");
        // The account saves at 10,64,20, and Lia's history entries later show that position after
        // she claims the account's progress.
        p.run("move 10 64 20", "key ESCAPE");
        p.has("=== PauseScreen");
        assertFalse(p.frame.contains("Edit System") || p.frame.contains("Playing as"), p.frame);
        p.click("Save and Quit to Title");
        Path world = dir.resolve("saves/Plains");
        // This is kept so the last assertion can prove that alter sessions and the migration left
        // the account's own save byte for byte unchanged.
        byte[] account = Files.readAllBytes(world.resolve("playerdata/" + p.client.minecraft.getUser().getProfileId() + ".dat"));
        assertFalse(Files.exists(world.resolve("headmate")));

        p.openSystem();
        // In Java source "\\n" is two characters, a backslash and n, and Player receives them as
        // such.
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.newAlter("Kim", "");
        p.click("Done");
        p.row("Lia");
        p.click("Choose");
        p.type("Enter passcode", "1234\\n");
        // The test relies on all() listing alters in creation order, with Lia at 0 and Kim at 1.
        String kim = SystemStore.get().all().get(1).id, lia = SystemStore.get().all().get(0).id;
        Files.writeString(Files.createDirectories(hm.resolve("alters/" + kim)).resolve("options.txt"), "lang:es_es\n");

        // With false the claim button is not clicked, so Kim starts without the account's
        // progress.
        play(p, "Kim", false); // Lia is preselected, but the world holds the account's earlier progress
        assertTrue(p.read("options.txt").startsWith("lang:es_es"));
        OptionsSwitcher.activate(lia); // Kim's options still loaded: they go back to Kim, never into the base
        assertTrue(p.read("headmate/options_base.txt").startsWith("lang:en_us"));
        // Kim exits at 5,5,5, which the first two history entries record.
        p.run("move 5 5 5");
        leave(p);
        assertTrue(p.read("options.txt").startsWith("lang:en_us"));
        play(p, "Kim", true); // Kim has her own data: nothing is claimed
        leave(p);
        play(p, "Lia", true); // no passcode again: she was chosen with it at the title screen
        leave(p);
        assertTrue(p.read("headmate/alters/" + lia + "/options.txt").startsWith("lang:en_us"));

        // The path is resolved before the rename so it still points at the folder expected after
        // migration.
        Path data = world.resolve("headmate/" + p.client.minecraft.getUser().getProfileId());
        // Renaming the folder sets up the migration case: the next entry must bring it back under
        // headmate with no _legacy/player.dat.
        Files.move(world.resolve("headmate"), world.resolve("alterselector"));
        p.click("Singleplayer");
        p.row("Plains");
        p.click("Play Selected World");
        p.has("=== in game");
        leave(p);
        // Four exits: Kim twice at 5,5,5, the second still on her own data, then Lia twice at the
        // claimed 10,64,20. The last one comes from the entry above, where no row was picked.
        assertEquals("Kim 5,5,5 null; Kim 5,5,5 null; Lia 10,64,20 null; Lia 10,64,20 null; ", sessions(p));
        assertFalse(Files.exists(world.resolve("alterselector")) || Files.exists(data.resolve("_legacy/player.dat")));
        for (String slot : new String[] {kim, lia})
            for (String f : new String[] {"player.dat", "stats.json", "advancements.json"})
                assertTrue(Files.exists(data.resolve(slot + "/" + f)), slot + "/" + f);
        // data's file name is the profile id, so this compares against the account save read
        // before any alter played.
        assertArrayEquals(account, Files.readAllBytes(world.resolve("playerdata/" + data.getFileName() + ".dat")));
    }

    /**
     * Enters Plains as the named alter, and with claim true first asks to take over the account's
     * progress in this world.
     */
    private static void play(Player p, String alter, boolean claim) {
        p.click("Singleplayer");
        p.row("Plains");
        p.click("Play Selected World");
        p.row(alter);
        if (claim) p.click("Bring my account's progress in this world");
        p.click("Enter");
    }

    /**
     * Returns to the title screen through the pause screen, clicking Skip after Save and Quit.
     */
    private static void leave(Player p) {
        p.run("key ESCAPE");
        p.click("Save and Quit to Title");
        p.click("Skip");
        p.has("=== TitleScreen");
    }

    /** history.json as "name x,y,z note; " per session. */
    static String sessions(Player p) {
        StringBuilder s = new StringBuilder();
        for (JsonElement e : JsonParser.parseString(p.read("headmate/history.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // A missing key gives Java null and a JsonNull prints as null, so the note shows as
            // "null" either way.
            s.append(o.get("alterName").getAsString()).append(' ').append(o.get("x")).append(',').append(o.get("y"))
                    .append(',').append(o.get("z")).append(' ').append(o.get("exitNote")).append("; ");
        }
        return s.toString();
    }
}
