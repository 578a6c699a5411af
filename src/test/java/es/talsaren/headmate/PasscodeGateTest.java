/*
 * Creates a system with one alter whose passcode is 1234, then types passcodes into its edit gate.
 * Each step checks the frame for the gate's message, so the steps must run in this order: wrong
 * answers, lockouts, waits, then success.
 */
package es.talsaren.headmate;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the passcode gate — wrong passcode, lockout from the third mistake (5 s, then 10 s), reset on success. */
class PasscodeGateTest {
    @Test
    void lockout(@TempDir Path dir) {
        Player p = new Player(dir);
        p.openSystem();
        p.type("System name", "Crew\\n");
        p.newAlter("Lia", "1234");
        p.row("Lia");
        p.click("Edit");
        p.type("Passcode to edit", "0000\\n");
        p.has("Wrong passcode.");
        p.type("Passcode to edit", "1111\\n");
        // With 1111 and then 2222, three mistakes have now been made in a row.
        p.type("Passcode to edit", "2222\\n");
        p.has("Wrong passcode.");
        // The right passcode is refused here, because the third mistake has already started the 5
        // s lockout.
        p.type("Passcode to edit", "1234\\n");
        p.has("=== PasscodeScreen", "Too many tries. Wait 5 s.");
        // Waits 5100 ms, just past the 5 s lockout.
        p.run("wait 5100");
        p.type("Passcode to edit", "3333\\n");
        p.has("Wrong passcode.");
        p.type("Passcode to edit", "1234\\n");
        // A single mistake after the first lockout is enough to lock again, and the wait doubles
        // to 10 s.
        p.has("Too many tries. Wait 10 s.");
        p.run("wait 10100");
        p.type("Passcode to edit", "1234\\n");
        p.has("=== AlterEditScreen");
        p.click("Cancel");
        p.click("Edit");
        // After a success the mistakes are cleared, so one wrong try followed by 1234 opens the
        // editor again.
        p.type("Passcode to edit", "0000\\n");
        p.type("Passcode to edit", "1234\\n");
        p.has("=== AlterEditScreen");
    }
}
