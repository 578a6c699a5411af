/*
 * Plays a singleplayer world twice with a seeded system to check the per-alter extras. Kim, a
 * minor with a contacts note, sees the card on entry and a Contacts pause button, and Lia sees
 * neither. The exit note and position of each visit reach the session history, the next entry's
 * toast and sessions().
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10-13 in a world (NeoForge): contacts card, pause menu, keys K and J, exit note, history and its toast. */
class InGameTest {
    @Test
    void pauseNoteHistoryAndContacts(@TempDir Path dir) throws Exception {
        // Seeded on disk: Kim is a minor with a contacts note, and Lia is an adult with pronouns.
        Files.writeString(Files.createDirectories(dir.resolve("headmate")).resolve("system.json"), "{\"name\":\"Crew\",\"alters\":["
                + "{\"id\":\"lia\",\"name\":\"Lia\",\"pronouns\":\"she/her\",\"color\":16733695},"
                + "{\"id\":\"kim\",\"name\":\"Kim\",\"color\":5636095,\"minor\":true,\"contactsNote\":\"Call Mum\"}]}");
        // Runs the client on the NeoForge loader.
        Player p = new Player(dir, "neoforge");
        p.click("Singleplayer");
        p.click("Create New World");
        p.type("World Name", "Den");
        p.click("Create New World");
        // Entering as Kim shows her contacts card before play.
        p.row("Kim");
        p.click("Enter");
        p.has("=== ContactsScreen", "\"Call Mum\"");
        p.click("Got it");
        // Moving to 1, 2, 3 sets the position the session history records.
        p.run("move 1 2 3", "key ESCAPE");
        p.has("\"Playing as Kim\"", "\"Contacts\"");
        p.click("Save and Quit to Title");
        // Back from the note prompt returns to the pause menu without leaving.
        p.click("Back");
        p.has("=== PauseScreen");
        // A blank note is saved as no note: null in sessions() below.
        leave(p, "   ");

        enter(p);
        p.has("toast: Last time here: Kim was here just now.");
        // Lia has no contacts note, so no card appears.
        assertFalse(p.frame.contains("ContactsScreen"), p.frame);
        p.run("key K");
        p.has("=== SystemScreen", "You are Lia");
        p.run("key ESCAPE", "key J");
        p.click("Last sessions");
        p.has("\"World: Den · Overworld · 1, 2, 3\"");
        p.run("key ESCAPE", "move 7 8 9", "key ESCAPE");
        p.has("\"Playing as Lia (she/her)\"", "\"Edit System\"", "\"Diary\"");
        assertFalse(p.frame.contains("Contacts"), p.frame);
        leave(p, "Built the tower");

        enter(p);
        p.has("toast: Last time here: Lia was here just now and left a note.");
        p.run("key ESCAPE");
        p.click("Diary");
        p.click("Last sessions");
        p.has("\"World: Den · Overworld · 7, 8, 9\"", "\"“Built the tower”\"");
        // One entry per visit, with alter, position and note.
        assertEquals("Kim 1,2,3 null; Lia 7,8,9 \"Built the tower\"; ", WorldEntryTest.sessions(p));
    }

    private static void enter(Player p) {
        p.click("Singleplayer");
        p.row("Den");
        p.click("Play Selected World");
        p.row("Lia");
        p.click("Enter");
    }

    private static void leave(Player p, String note) {
        p.click("Save and Quit to Title");
        p.type("Leave a note?", note);
        p.click("Save and leave");
        p.has("=== TitleScreen");
    }
}
