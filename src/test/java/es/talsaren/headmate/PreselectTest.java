/*
 * Picks the alter who fronts from the title screen's button, clears that choice, and picks again.
 * It then creates a world and checks that the alter selector is skipped because someone is already
 * preselected.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the title screen's front button preselects who fronts; Clear removes it; a new world then skips the selector. */
class PreselectTest {
    @Test
    void preselectClearAndEnter(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.click("Done");
        choose(p);
        // The preselected button opens a screen whose title shows both passcode and fronting
        // settings; its Clear drops the choice.
        p.click("Fronting: Lia");
        p.has("\"Passcode · Fronting\"");
        p.click("Clear");
        p.has("=== TitleScreen", "\"Choose who fronts\"");
        p.click("Choose who fronts");
        choose(p);
        p.click("Singleplayer");
        p.click("Create New World");
        p.click("Create New World");
        // Lia is still preselected, so creating the world must not pass through AlterSelectScreen.
        assertFalse(p.frame.contains("AlterSelectScreen"), p.frame);
    }

    /**
     * Chooses Lia from the list and confirms with her passcode; the title button then names her in
     * her color.
     */
    private static void choose(Player p) {
        p.row("Lia");
        p.click("Choose");
        p.type("Enter passcode", "1234\\n");
        p.has("=== TitleScreen", "\"Fronting: Lia\" {Lia #55FFFF}");
    }
}
