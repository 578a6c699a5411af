/*
 * Walks the alter editor through its validation messages, then checks what lands in system.json:
 * trimmed name, color as an int, a passcode hash that changes or goes away, and a skin folder
 * removed with the alter.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: SystemScreen New / Edit / Delete, with the name and passcode rules. */
class AltersTest {
    @Test
    void newEditDelete(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.click("New alter");
        p.click("Done");
        // Done with an empty name stays on the editor with this message.
        p.has("The name can't be empty.");
        // Surrounding spaces are trimmed: the saved name is "Lia".
        p.type("Name", " Lia ");
        p.type("Pronouns", "she/her");
        p.type("Color", "#ff8800");
        // The hex color is shown uppercase in the preview.
        p.has("{Lia #FF8800,");
        p.type("Passcode", "1234");
        p.type("Repeat passcode", "12345");
        p.click("Done");
        p.has("The passcodes don't match.");
        p.type("Repeat passcode", "1234");
        p.click("Done");
        p.has("=== SystemScreen", "Lia (she/her)\" {Lia #FF8800", "Passcode · Account skin");

        p.click("New alter");
        // "LIA" clashes with "Lia", so names are compared without case.
        p.type("Name", "LIA");
        // A palette button sets the color, here 0xFF5555.
        p.click("#FF5555");
        p.click("Done");
        p.has("Another alter already has that name.");
        p.type("Name", "Kim");
        p.click("Done");
        p.has("\"Kim\" {Kim #FF5555}", "No passcode · Account skin");
        JsonObject lia = alter(p, 0);
        // A passcode is stored with its iteration count, 120000 here.
        assertTrue(lia.get("name").getAsString().equals("Lia") && lia.get("color").getAsInt() == 0xFF8800
                && lia.get("pronouns").getAsString().equals("she/her") && lia.get("passIterations").getAsInt() == 120000);

        p.row("Lia");
        p.click("Edit");
        // An alter with a passcode must enter it before the editor opens.
        p.type("Passcode to edit", "1234");
        p.click("Ok");
        p.has("=== AlterEditScreen \"Edit alter\"", "New passcode (optional)");
        p.type("Passcode", "9999");
        p.type("Repeat passcode", "9999");
        p.click("Done");
        // Re-setting the passcode changes the stored hash.
        assertNotEquals(lia.get("passHash"), alter(p, 0).get("passHash"));
        p.row("Lia");
        p.click("Edit");
        p.type("Passcode to edit", "9999\\n");
        p.click("Remove passcode");
        p.click("Done");
        p.has("No passcode · Account skin\" @91,53");
        assertFalse(alter(p, 0).has("passHash"));

        p.row("Kim");
        p.click("Edit");
        // A dropped 64x64 PNG becomes Kim's skin.png in her own folder.
        p.run("drop " + Player.png(dir.resolve("kim.png"), 64, 64));
        p.click("Done");
        // Index 1 is Kim, as alters are stored in creation order.
        Path kimDir = dir.resolve("headmate/alters/" + alter(p, 1).get("id").getAsString());
        assertTrue(Files.isRegularFile(kimDir.resolve("skin.png")));
        p.row("Kim");
        p.click("Delete");
        p.has("=== ConfirmScreen");
        p.click("Yes");
        p.has("=== SystemScreen", "Alters: 1");
        // Deleting the alter removes both her folder and her entry in system.json.
        assertFalse(Files.exists(kimDir));
        assertFalse(p.read("headmate/system.json").contains("Kim"));
    }

    /**
     * Reads system.json fresh on each call, so it sees the latest save.
     */
    private static JsonObject alter(Player p, int index) {
        return JsonParser.parseString(p.read("headmate/system.json")).getAsJsonObject().getAsJsonArray("alters").get(index).getAsJsonObject();
    }
}
