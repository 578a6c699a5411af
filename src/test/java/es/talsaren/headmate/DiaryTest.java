/*
 * Exercises the diary board: blank drafts are dropped, long notes are cut to 500 characters, and
 * the writer is picked per note. Deletion (×) is offered only for notes by the alter fronting.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: the diary board — publish as a picked alter, 500-character cut, empty drafts, who may delete. */
class DiaryTest {
    @Test
    void board(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.newAlter("Kim", "");
        p.makeMinor("Kim");
        p.click("Diary");
        // A whitespace-only note publishes nothing and does not create board.json.
        p.type("Note", "   ");
        p.click("Publish");
        p.has("=== DiaryScreen", "No notes yet.");
        assertFalse(Files.exists(dir.resolve("headmate/board.json")));
        // 620 characters are typed; the stored note keeps 500.
        p.type("Note", "k".repeat(620));
        p.click("Publish");
        p.has("Who is writing?");
        // Kim has no passcode, so picking her publishes at once.
        p.row("Kim");
        p.click("Continue");
        p.type("Note", "Hi from Lia");
        p.click("Publish");
        p.row("Lia");
        p.click("Continue");
        // Lia's passcode is asked before her note is published.
        p.type("Adult's passcode", "1234\\n");
        p.has("=== DiaryScreen", "\"Hi from Lia\"", "k".repeat(40));
        // Nobody fronts yet, so no note offers a delete button.
        assertFalse(p.frame.contains("×"), p.frame);
        assertEquals(500, p.read("headmate/board.json").replaceAll("(?s).*\"(k+)\".*", "$1").length());

        frontAndOpenDiary(p, "Kim", "");
        // Kim fronting sees exactly one ×, on her own note.
        assertEquals(1, p.frame.split("×").length - 1, p.frame);
        p.row("×");
        p.has("\"Hi from Lia\"");
        // After Kim deletes hers, Lia's note remains and offers Kim no ×.
        assertFalse(p.frame.contains("kkk") || p.frame.contains("×"), p.frame);
        // Lia, fronting with her passcode, can delete her own note, emptying the board.
        frontAndOpenDiary(p, "Lia", "1234");
        p.row("×");
        p.has("No notes yet.");
    }

    /**
     * Leaves the two open screens, fronts the alter, and reopens the diary from the system screen.
     */
    private static void frontAndOpenDiary(Player p, String name, String passcode) {
        p.click("Done");
        p.click("Done");
        p.row(name);
        p.click("Choose");
        // An empty passcode means the alter has none, so no prompt is typed into.
        if (!passcode.isEmpty()) p.type("Enter passcode", passcode + "\\n");
        p.run("click 3");
        p.click("System");
        p.click("Diary");
    }
}
