/*
 * Redirects per-player storage in PlayerList to per-alter locations, keyed by account UUID plus
 * AlterIdentity. Each hook asks AlterSessions for the player's identity, and a null identity
 * leaves vanilla's file or call as it was. Stats and advancements keep their constructors but get
 * another file, load is cancelled and answered from AlterWorldStorage, and save swaps only the
 * PlayerDataStorage call. Joining and leaving are forwarded to AlterNetServer, and on leave the
 * session is ended only after that notice.
 */
package es.talsaren.headmate.mixin;

import com.mojang.datafixers.DataFixer;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.server.AlterNetServer;
import es.talsaren.headmate.server.AlterSessions;
import es.talsaren.headmate.server.AlterWorldStorage;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Each alter keeps its own position, data, stats and advancements in the world: the identity is
 * resolved by whichever of stats, advancements and load comes first, and cached from then on.
 */
@Mixin(PlayerList.class)
public abstract class PlayerListMixin {

    /**
     * Needed by the hooks whose target call does not pass the server along.
     */
    @Shadow @Final private MinecraftServer server;

    /**
     * Only the File argument of the ServerStatsCounter constructor changes; the owner is the
     * server vanilla already passes.
     */
    @Redirect(method = "getPlayerStats(Lnet/minecraft/world/entity/player/Player;)Lnet/minecraft/stats/ServerStatsCounter;",
            at = @At(value = "NEW", target = "(Lnet/minecraft/server/MinecraftServer;Ljava/io/File;)Lnet/minecraft/stats/ServerStatsCounter;"))
    private ServerStatsCounter headmate$stats(MinecraftServer owner, File file, Player player) {
        AlterIdentity identity = AlterSessions.resolve(owner, player.getGameProfile());
        // With no identity the account's vanilla stats file is kept.
        return new ServerStatsCounter(owner, identity == null ? file
                : AlterWorldStorage.statsFile(owner, player.getUUID(), identity).toFile());
    }

    /**
     * Same swap as for stats, here on the Path given to the PlayerAdvancements constructor.
     */
    @Redirect(method = "getPlayerAdvancements(Lnet/minecraft/server/level/ServerPlayer;)Lnet/minecraft/server/PlayerAdvancements;",
            at = @At(value = "NEW", target = "(Lcom/mojang/datafixers/DataFixer;Lnet/minecraft/server/players/PlayerList;Lnet/minecraft/server/ServerAdvancementManager;Ljava/nio/file/Path;Lnet/minecraft/server/level/ServerPlayer;)Lnet/minecraft/server/PlayerAdvancements;"))
    private PlayerAdvancements headmate$advancements(DataFixer fixer, PlayerList list, ServerAdvancementManager manager,
                                                     Path file, ServerPlayer player) {
        AlterIdentity identity = AlterSessions.resolve(server, player.getGameProfile());
        return new PlayerAdvancements(fixer, list, manager, identity == null ? file
                : AlterWorldStorage.advancementsFile(server, player.getUUID(), identity), player);
    }

    /**
     * HEAD and cancellable, so setting a return value skips vanilla's read completely.
     */
    @Inject(method = "load(Lnet/minecraft/server/level/ServerPlayer;)Ljava/util/Optional;",
            at = @At("HEAD"), cancellable = true)
    private void headmate$load(ServerPlayer player, CallbackInfoReturnable<Optional<CompoundTag>> cir) {
        AlterIdentity identity = AlterSessions.resolve(server, player.getGameProfile());
        // An alter never reads the account's vanilla file: without its own data it starts fresh.
        if (identity != null) {
            // Whatever loadPlayer returns, an empty Optional included, becomes the result of load.
            cir.setReturnValue(AlterWorldStorage.loadPlayer(server, player, identity));
        }
    }

    /**
     * Only this inner call is replaced; the rest of vanilla save still runs, including stats and
     * advancements on the files chosen above.
     */
    @Redirect(method = "save(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/PlayerDataStorage;save(Lnet/minecraft/world/entity/player/Player;)V"))
    private void headmate$save(PlayerDataStorage storage, Player player) {
        // get, not resolve: save writes to an alter's folder only when an identity is already
        // cached for this UUID.
        AlterIdentity identity = AlterSessions.get(player.getUUID());
        if (identity != null) {
            AlterWorldStorage.savePlayer(server, player, identity);
        } else {
            // No cached identity means the account's vanilla player file, as before.
            storage.save(player);
        }
    }

    /**
     * TAIL, so the player is already fully placed in the world when the mod is told.
     */
    @Inject(method = "placeNewPlayer(Lnet/minecraft/network/Connection;Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/network/CommonListenerCookie;)V",
            at = @At("TAIL"))
    private void headmate$joined(Connection connection, ServerPlayer player, CommonListenerCookie cookie, CallbackInfo ci) {
        AlterNetServer.onJoin(server, player);
    }

    /** After vanilla has saved the player: the others drop the alter, then the session ends. */
    @Inject(method = "remove(Lnet/minecraft/server/level/ServerPlayer;)V", at = @At("TAIL"))
    private void headmate$left(ServerPlayer player, CallbackInfo ci) {
        AlterNetServer.onLeave(server, player.getUUID());
        // Same UUID as the notice above.
        AlterSessions.end(player.getUUID());
    }
}
