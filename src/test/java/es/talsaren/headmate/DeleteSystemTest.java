/*
 * Deletes the whole system by getting each alter's passcode in order. It checks that a wrong
 * passcode does not advance, and that both system.json and the alters folder are gone afterwards,
 * leaving only the create-system path.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: deleting the whole system — each alter agrees in turn with their passcode; the store is provisional again. */
class DeleteSystemTest {
    @Test
    void everyAlterAgrees(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.newAlter("Kim", "5678");
        p.row("Kim");
        p.click("Edit");
        p.type("Passcode to edit", "5678\\n");
        // Giving Kim a skin makes the alters folder exist on disk, so its removal can be checked.
        p.run("drop " + Player.png(dir.resolve("kim.png"), 64, 64));
        p.click("Done");
        p.click("Delete system");
        p.has("=== SystemDeleteScreen \"Delete the system Crew?\"", "Alter 1 of 2", "\"Lia\"");
        // A wrong passcode keeps the screen on the same alter.
        p.type("Passcode", "0000");
        p.click("I agree");
        p.has("Wrong passcode.", "Alter 1 of 2");
        p.type("Passcode", "1234");
        p.click("I agree");
        p.has("Alter 2 of 2", "\"Kim\"");
        p.type("Passcode", "5678");
        p.click("I agree");
        // The store is empty again, so the select screen offers to create a system.
        p.has("=== AlterSelectScreen", "No system yet. Press System to create one.");
        assertFalse(Files.exists(dir.resolve("headmate/system.json")));
        assertFalse(Files.exists(dir.resolve("headmate/alters")));
        p.click("System");
        p.has("=== SystemNameScreen \"Create system\"");
    }
}
