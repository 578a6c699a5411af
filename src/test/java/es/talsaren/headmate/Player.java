package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** A player at the stand-in client's console: finds widgets and rows by their label in the last frame. */
final class Player {
    final Path dir;
    final TestClient client;
    String frame;

    Player(Path dir) {
        this(dir, "fabric");
    }

    Player(Path dir, String loader) {
        this.dir = dir;
        client = new TestClient(loader, "Ana", dir);
        frame = client.run("screen");
    }

    /** Runs console commands; returns their output and keeps the last frame. */
    String run(String... commands) {
        String out = client.run(commands);
        frame = out.substring(out.lastIndexOf("=== "));
        return out;
    }

    int widget(String label) {
        Matcher m = Pattern.compile("#(\\d+) \\S+ [\\d,]+ \\d+x\\d+ (\\[.] )?\"" + Pattern.quote(label) + "\"").matcher(frame);
        if (!m.find()) fail("no widget \"" + label + "\" in\n" + frame);
        return Integer.parseInt(m.group(1));
    }

    String click(String label) { return run("click " + widget(label)); }

    String type(String label, String text) { return run("type " + widget(label) + " " + text); }

    /** Clicks the drawn text that starts with {@code text} (a list row). */
    String row(String text) {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + ".*@(\\d+),(\\d+)").matcher(frame);
        if (!m.find()) fail("no row " + text + " in\n" + frame);
        return run("mouse " + (Integer.parseInt(m.group(1)) + 1) + " " + (Integer.parseInt(m.group(2)) + 1));
    }

    /** Waits as a player would until the frame shows {@code text}. */
    void waitFor(String text) {
        for (int i = 0; i < 50 && !frame.contains(text); i++) run("wait 200");
        assertTrue(frame.contains(text), frame);
    }

    void has(String... texts) {
        for (String text : texts) assertTrue(frame.contains(text), "no " + text + " in\n" + frame);
    }

    /** Title screen → "Choose who fronts" → System (the naming screen when there is no system yet). */
    void openSystem() {
        run("click 3");
        click("System");
    }

    /** SystemScreen → New alter: name and passcode (none when empty), Done. */
    void newAlter(String name, String passcode) {
        click("New alter");
        type("Name", name);
        type("Passcode", passcode);
        type("Repeat passcode", passcode);
        click("Done");
    }

    /** Answers an adult picker: the adult's row, Continue, and their passcode. */
    void asAdult(String adult, String passcode) {
        has("An adult is needed");
        row(adult);
        click("Continue");
        if (!passcode.isEmpty()) {
            type("Adult's passcode", passcode);
            click("Ok");
        }
    }

    /** SystemScreen: the adult Lia (passcode 1234) ticks Minor in {@code name}'s protection form. */
    void makeMinor(String name) {
        row(name);
        click("Protection");
        asAdult("Lia", "1234");
        click("Minor");
        click("Done");
    }

    String read(String path) {
        try {
            return Files.readString(dir.resolve(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Path png(Path file, int width, int height) {
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
