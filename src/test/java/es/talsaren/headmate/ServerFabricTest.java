/*
 * Runs one in-process Fabric client (Ana), an in-process dedicated server and two client
 * processes: Bea with the mod and Eve without it. Ana fronts as the minor Kim, so joining the
 * server first goes through the blocked-server screen and an adult's consent. The steps share one
 * server and one running set of clients, so each step depends on the state left by the one before
 * it. After the clients close, the handshake and the codec are called directly.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import es.talsaren.headmate.client.Protection;
import es.talsaren.headmate.client.RemoteSkins;
import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.core.RemoteAlters;
import es.talsaren.headmate.net.AlterPayloads.Select;
import es.talsaren.headmate.net.AlterPayloads.SkinUpload;
import es.talsaren.headmate.net.AlterPayloads.Update;
import es.talsaren.headmate.server.AlterNetServer;
import es.talsaren.headmate.server.AlterSessions;
import es.talsaren.headmate.server.AlterSkinsServer;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.dedicated.DedicatedServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Launcher;

/** Jobs 8, 9, 13 and 16 on a Fabric server: Ana (here) fronts as the minor Kim, Bea (own process) as Sol, Eve without the mod. */
class ServerFabricTest {
    /**
     * Ana's system: Lia is the adult, with no passcode, and Kim is a minor who trusts the account
     * name bea.
     */
    static final String ANA = "{\"name\":\"Stars\",\"alters\":[{\"id\":\"lia\",\"name\":\"Lia\",\"color\":16733525},"
            + "{\"id\":\"kim\",\"name\":\"Kim\",\"color\":5592575,\"minor\":true,\"trustedPlayers\":[\"bea\"]}]}";
    /**
     * Bea's system has one adult alter, Sol, with pronouns, which later show up in the hover text.
     */
    static final String BEA = "{\"name\":\"Moons\",\"alters\":[{\"id\":\"sol\",\"name\":\"Sol\",\"pronouns\":\"they/them\",\"color\":16755200}]}";

    @Test
    void twoAltersOnFabric(@TempDir Path dir) throws Exception {
        Player ana = new Player(Proc.home(dir.resolve("ana"), ANA), "fabric");
        // Port 0 lets the server pick a free port; getPort returns the one it actually bound.
        DedicatedServer server = new DedicatedServer(dir.resolve("srv"), 0);
        String at = "127.0.0.1:" + server.getPort();
        // Bea's game directory gets a 64x32 skin for Sol before her client starts, so it can be
        // relayed when she joins.
        Path beaDir = Files.createDirectories(dir.resolve("bea/headmate/alters/sol"));
        Player.png(beaDir.resolve("skin.png"), 64, 32);
        // Eve has no mod and starts joining at once; she is only checked at the end, after the
        // Fabric grace period has run out.
        try (Proc eve = Proc.client("none", "Eve", dir.resolve("eve"), null).send("click 1", "type 0 " + at, "click 1");
             Proc bea = Proc.client("fabric", "Bea", dir.resolve("bea"), BEA)) {
            // A minor outside its list: Back stays, Add (behind an adult) stores the normalised address and joins.
            ana.click("Multiplayer");
            // LOCALHOST is in capitals on purpose: the block message and the stored entry both
            // expect the lowercased form.
            ana.type("Server Address", "LOCALHOST:" + server.getPort());
            ana.click("Join Server");
            ana.row("Kim");
            ana.click("Enter");
            ana.has("=== BlockedServerScreen", "Kim may not join localhost:" + server.getPort());
            ana.click("Back");
            ana.click("Join Server");
            ana.row("Kim");
            ana.click("Enter");
            ana.click("Add to allowed");
            // Lia has no passcode in this system, so asAdult skips the passcode prompt.
            ana.asAdult("Lia", "");
            ana.has("=== in game");
            assertTrue(ana.read("headmate/system.json").contains("\"localhost:" + server.getPort() + "\""));

            // Roster to the newcomer, the newcomer to the others, with the hover, and Bea's 64x32 skin relayed.
            bea.send("click 1", "type 0 " + at, "click 1", "mouse 92 43", "click 2").await("player Ana tab=\"Kim\" {Kim #5555FF}", "players");
            // The roster output is kept so that Bea's current skin texture id can be read from it
            // later.
            String roster = Proc.until(ana, "player Bea tab=\"Sol\" {Sol #FFAA00} name=\"Sol\" {Sol #FFAA00} [Sol / Pronouns: they/them / System: Moons] skin=headmate:remote_skins/");

            // Chat of a minor: TRUSTED by account name shows Bea's alter line with its hover.
            bea.send("chat hi");
            // At the TRUSTED level, Bea's message is shown because her account name is on Kim's
            // trusted list.
            Proc.until(ana, "chat: \"<Sol> hi\" {Sol #FFAA00, hi #FFAA00} [Sol / Pronouns: they/them / System: Moons]");
            // Changes the chat level of Kim's object in the running store directly, with no screen
            // involved, so the next messages are filtered under the new level.
            var kim = SystemStore.get().all().get(1);
            kim.chatLevel = "SERVER_ONLY";
            // Waits until Bea has seen her own message, so psst has gone out before the notice.
            // Seeing notice without psst then shows that psst was filtered.
            bea.send("chat psst").await("<Sol> psst");
            server.execute(() -> server.getPlayerList().broadcastSystemMessage(Component.literal("notice"), false));
            String seen = Proc.until(ana, "chat: \"notice\"");
            assertFalse(seen.contains("psst"), seen);
            // At NONE, system chat such as hush is hidden, while the action bar and Kim's own
            // message are still shown.
            kim.chatLevel = "NONE";
            server.execute(() -> server.getPlayerList().broadcastSystemMessage(Component.literal("hush"), false));
            server.execute(() -> server.getPlayerList().broadcastSystemMessage(Component.literal("bar"), true));
            seen = Proc.until(ana, "actionbar: \"bar\"") + ana.run("chat mine");
            assertTrue(seen.contains("chat: \"<Kim> mine\"") && !seen.contains("hush"), seen);
            // Zed is a random player who is not trusted, so TRUSTED hides his chat and ALL shows
            // it.
            UUID zed = UUID.randomUUID();
            kim.chatLevel = "TRUSTED";
            assertFalse(Protection.showPlayerChat(zed, "Zed"));
            kim.chatLevel = "ALL";
            assertTrue(Protection.showPlayerChat(zed, "Zed"));

            // Skin relay: one upload per 2 s, then only a 64x64 or 64x32 PNG goes out.
            UUID beaId = Launcher.offlineUuid("Bea");
            // Sleeps past the 2 s upload limit so that the first upload below is accepted.
            Thread.sleep(2100);
            String skin = skin(roster, beaId);
            upload(server, dir, 64, 64);
            // Texture ids end in a counter: if the current one ends in _3, this waits for the same
            // id ending in _4.
            skin = skin(Proc.until(ana, skin.replaceAll("\\d+$", "") + (Integer.parseInt(skin.replaceAll(".*_", "")) + 1)), beaId);
            // This second upload comes within 2 s of the first, so it is dropped.
            upload(server, dir, 64, 64);
            Thread.sleep(2100);
            // This upload comes after the limit, but 32x32 is not an allowed size, so the skin id
            // stays the one from the first upload.
            upload(server, dir, 32, 32);
            assertEquals(skin, skin(ana.run("wait 300", "wait 300", "players"), beaId));

            // Leaving removes Bea's alter and skin from Ana's game.
            bea.send("quit");
            Proc.until(ana, "Sol left the game");
            // After Bea quits, her player row, her relayed skin and her remote alter entry are all
            // gone from Ana's game.
            assertTrue(!ana.run("players").contains("player Bea") && !RemoteSkins.has(beaId) && RemoteAlters.get(beaId) == null);

            // Fabric turns the client without the mod away after its 10 s.
            eve.await("This server requires the HeadMates mod. Install it to join.");
        }
        // Handshake rules: wrong protocol and invalid identity refused; "own account" kept as the account.
        GameProfile cy = new GameProfile(UUID.randomUUID(), "Cy");
        // Protocol 2 against the server's 3 is refused with a message that gives both numbers.
        assertEquals("Your HeadMates version doesn't match the server's (protocol 2, server 3).",
                AlterNetServer.onSelect(server, cy, new Select(2, Optional.empty(), true)).orElseThrow().getString());
        // The right protocol with no identity and the flag set to false is refused as invalid
        // data.
        assertEquals("The alter data sent is not valid.", AlterNetServer.onSelect(server, cy, new Select(3, Optional.empty(), false)).orElseThrow().getString());
        // Select.of(null) is accepted without a message, and the session then holds no alter, so
        // the player stays on their own account.
        assertTrue(AlterNetServer.onSelect(server, cy, Select.of(null)).isEmpty());
        assertNull(AlterSessions.resolve(server, cy));
        // A live update without a front alter goes out with its presence flag and arrives empty.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Update.CODEC.encode(buf, new Update(null));
        assertNull(Update.CODEC.decode(buf).identity());
        server.halt(true);
    }

    /**
     * Writes a blank PNG of the given size, then hands its bytes to the skin upload handler as if
     * Bea had sent them. The handler runs on the server thread, and runUntilIdle makes the upload
     * finish before this helper returns.
     */
    private static void upload(DedicatedServer server, Path dir, int width, int height) throws Exception {
        byte[] png = Files.readAllBytes(Player.png(dir.resolve("up.png"), width, height));
        server.execute(() -> AlterSkinsServer.onUpload(server.getPlayerList().getPlayerByName("Bea"), new SkinUpload(Optional.of(png), false, false)));
        server.runUntilIdle();
    }

    /**
     * Returns the last texture id for the player found in the output, which is the newest one, or
     * null when none appears.
     */
    private static String skin(String players, UUID player) {
        Matcher m = Pattern.compile("remote_skins/" + player + "_\\d+").matcher(players);
        String last = null;
        while (m.find()) last = m.group();
        return last;
    }
}
