package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A client or server started in its own JVM as `stubs/run` starts it: commands on stdin, output read back. */
final class Proc implements AutoCloseable {
    final StringBuffer out = new StringBuffer();
    private final Process process;
    private final PrintStream in;
    private final boolean client;

    Proc(String mode, String loader, String... args) throws IOException {
        client = mode.equals("client");
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        if (!loader.equals("none")) ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().ifPresent(a -> cmd.add(a.replaceFirst("=.*", "") + "=" + mode));
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "standin.host.Launcher", mode, "--loader", loader));
        cmd.addAll(List.of(args));
        process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        in = new PrintStream(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> process.inputReader().lines().forEach(l -> out.append(l).append('\n')));
        reader.setDaemon(true);
        reader.start();
    }

    /** A client of {@code name} in {@code dir}, with {@code system} (JSON) as its headmate/system.json when not null. */
    static Proc client(String loader, String name, Path dir, String system) throws IOException {
        return new Proc("client", loader, "--username", name, "--gameDir", home(dir, system).toString());
    }

    static Path home(Path dir, String system) throws IOException {
        if (system != null) Files.writeString(Files.createDirectories(dir.resolve("headmate")).resolve("system.json"), system);
        return dir;
    }

    Proc send(String... commands) {
        for (String command : commands) in.println(command);
        return this;
    }

    /** Waits (a client ticking with {@code wait}, or {@code tick} when given) until the output shows {@code text}. */
    String await(String text, String... tick) {
        for (int i = 0; i < 75 && out.indexOf(text) < 0; i++) {
            if (client) send(tick.length > 0 ? tick : new String[] {"wait 100"});
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (out.indexOf(text) < 0) fail("no " + text + " in\n" + out);
        return out.toString();
    }

    /** Lets the in-process player's game run, listing the players, until its output shows {@code text}. */
    static String until(Player p, String text) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 50 && seen.indexOf(text) < 0; i++) seen.append(p.run("wait 200", "players"));
        if (seen.indexOf(text) < 0) fail("no " + text + " in\n" + seen);
        return seen.toString();
    }

    @Override
    public void close() throws InterruptedException {
        send(client ? "quit" : "stop");
        if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS)) process.destroy();
    }
}
