/*
 * Scripts the UI through Player to check that acting on a minor (delete, merge) asks for an adult.
 * It then removes the only adult, and the same kind of request shows an alert instead.
 */
package es.talsaren.headmate;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The adult gate: deleting a minor and a minor's merge need an adult; with no adults left an alert shows. */
class AdultRulesTest {
    @Test
    void adultGate(@TempDir Path dir) throws Exception {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.newAlter("Kim", "");
        // Kim becomes the minor the gated actions target; Lia stays the only adult.
        p.makeMinor("Kim");
        p.row("Kim");
        // Deleting a minor opens the adult picker instead of a plain confirmation.
        p.click("Delete");
        p.has("=== AlterPickerScreen \"An adult is needed\"");
        p.click("Cancel");

        p.click("Done");
        p.row("Kim");
        p.click("Choose");
        p.run("click 3");
        p.click("System");
        // The dropped zip holds one alter not yet in the system, hence "Merge (1 new)".
        p.run("drop " + Zips.system(dir.resolve("new.zip"), "Other", "{\"id\":\"a1\",\"name\":\"Zed\",\"color\":1}"));
        p.click("Merge (1 new)");
        p.has("=== AlterPickerScreen \"An adult is needed\"");
        p.click("Cancel");
        p.click("Cancel");

        // Deleting Lia, with her passcode, leaves no adult alters at all.
        p.row("Lia");
        p.click("Delete");
        p.type("Passcode to delete", "1234\\n");
        p.click("Yes");
        p.row("Kim");
        p.click("Protection");
        // With no adult to pick, an alert replaces the picker.
        p.has("=== AlertScreen \"No adults\"", "This needs an adult, but the system has no adult alters.");
        p.click("Back");
        p.has("=== SystemScreen");
    }
}
