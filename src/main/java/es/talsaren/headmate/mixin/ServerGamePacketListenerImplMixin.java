package es.talsaren.headmate.mixin;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.net.AlterPayloads;
import es.talsaren.headmate.server.AlterNames;
import es.talsaren.headmate.server.AlterSessions;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the chat broadcast for players with an active alter, so the chat line shows the
 * alter name instead of the account name.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    /**
     * Shadows of vanilla members, so the cancelled path can still use them.
     */
    @Shadow public ServerPlayer player;

    @Shadow private void detectRateSpam() { throw new AssertionError(); }

    @Inject(method = "broadcastChatMessage(Lnet/minecraft/network/chat/PlayerChatMessage;)V",
            at = @At("HEAD"), cancellable = true)
    private void headmate$chat(PlayerChatMessage chat, CallbackInfo ci) {
        AlterIdentity identity = AlterSessions.get(player.getUUID());
        // Players without a named alter fall through to the vanilla broadcast.
        if (identity == null || !identity.hasDisplayName()) return;

        Component line = AlterNames.chatLine(identity, player.getDisplayName(), chat.decoratedContent());
        // The server log keeps the account name in front of the alter line.
        player.server.sendSystemMessage(Component.literal("[" + player.getGameProfile().getName() + "] ").append(line));

        // Send the line to every player through a custom payload instead of a player-chat packet.
        ClientboundCustomPayloadPacket packet = new ClientboundCustomPayloadPacket(new AlterPayloads.AlterChat(player.getUUID(), line));
        // The packet goes to every online player, including the sender.
        for (ServerPlayer p : player.server.getPlayerList().getPlayers()) {
            p.connection.send(packet);
        }

        // Cancel the vanilla broadcast, but keep spam detection active for alter-owned messages.
        detectRateSpam();
        // Cancelling stops vanilla from also broadcasting the message, which would show the line
        // twice.
        ci.cancel();
    }
}
