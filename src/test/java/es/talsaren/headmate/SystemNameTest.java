/*
 * Creates a system from the title screen, checking that an empty name is refused, and then renames
 * it after adding an alter. Both the SystemScreen text and system.json are checked after each
 * step.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: create the system from the title screen, then rename it (an adult is asked once it has alters). */
class SystemNameTest {
    @Test
    void createAndRename(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.has("Create system");
        // Create with the field still empty is refused with the empty-name message.
        p.click("Create");
        p.has("The name can't be empty.");
        // The name has spaces on both sides; the frame and the file expect it trimmed.
        p.type("System name", "  Tiny Crew  ");
        p.click("Create");
        p.has("=== SystemScreen", "text \"Tiny Crew\"");
        assertTrue(p.read("headmate/system.json").contains("\"name\": \"Tiny Crew\""));

        p.newAlter("Lia", "1234");
        p.click("Rename");
        // Now that the system has an alter, Rename first asks for an adult and Lia's passcode.
        p.asAdult("Lia", "1234");
        p.type("System name", "Crew");
        p.run("key ENTER");
        p.has("=== SystemScreen", "text \"Crew\"");
        assertTrue(p.read("headmate/system.json").contains("\"name\": \"Crew\""));
    }
}
