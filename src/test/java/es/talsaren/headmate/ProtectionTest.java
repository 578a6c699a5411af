/*
 * Opens Kim's protection form with the adult Lia's passcode, marks Kim as a minor and fills in the
 * chat, server, trusted-player and contacts fields. It then checks the saved JSON and checks that
 * Lia, the only adult, cannot be made a minor.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: the protection form, opened by an adult; the last adult cannot become a minor. */
class ProtectionTest {
    @Test
    void protectionForm(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.newAlter("Kim", "");
        p.row("Kim");
        p.click("Protection");
        p.asAdult("Lia", "1234");
        // Ticking Minor is what brings up the chat-level button and the note naming the adult who
        // edited the form.
        p.click("Minor");
        p.has("Edited by Lia", "\"Chat: trusted players\"");
        p.click("Chat: trusted players");
        // The address is typed with spaces and mixed case; the check below expects it trimmed and
        // lowercased.
        p.type("Allowed servers", " Mc.Example.NET ");
        p.click("+");
        p.type("Trusted players", "Steve");
        // Clicks the widget numbered one after the trusted-players field, which adds the typed
        // name to the list.
        p.run("click " + (p.widget("Trusted players") + 1));
        p.type("Contacts note", "Call Mum: 555 0101");
        p.has("text \"mc.example.net\"", "text \"Steve\"");
        p.click("Done");
        p.has("=== SystemScreen", "No passcode · Account skin · Minor");
        // Index 1 is Kim, the second alter created. The single assertion compares all saved
        // protection fields at once, including SERVER_ONLY as the saved form of the chat choice
        // clicked above.
        JsonObject kim = JsonParser.parseString(p.read("headmate/system.json")).getAsJsonObject().getAsJsonArray("alters").get(1).getAsJsonObject();
        assertEquals("true SERVER_ONLY [\"mc.example.net\"] [\"Steve\"] \"Call Mum: 555 0101\" \"Lia\"", kim.get("minor") + " "
                + kim.get("chatLevel").getAsString() + " " + kim.get("allowedServers") + " " + kim.get("trustedPlayers") + " "
                + kim.get("contactsNote") + " " + kim.get("contactsAuthorName"));
        p.row("Lia");
        p.click("Protection");
        p.asAdult("Lia", "1234");
        // Lia is the only adult left, so her Minor box is shown inactive with the reason as its
        // tip.
        p.has("=== ProtectionScreen \"Protection: Lia\"", "[ ] \"Minor\" inactive tip=\"The system needs at least one adult.\"");
        p.click("Cancel");
    }
}
