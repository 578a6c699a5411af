// Stand-in for Minecraft 1.21.5: ServerGamePacketListenerImpl, the server side of a player's play phase
// (chat, commands, movement, custom payloads).
package net.minecraft.server.network;

import net.minecraft.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.*;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl implements ServerGamePacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerGamePacketListenerImpl");
    private static final int CHAT_SPAM_INCREMENT = 20;
    private static final int CHAT_SPAM_THRESHOLD = 200;

    public ServerPlayer player;

    private int chatSpamCount;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        super(server, connection, cookie);
        this.player = player;
        player.connection = this;
    }

    public void tick() {
        // Only the chat spam counter decays here; Minecraft's tick also handles keep-alives, idle
        // kicks and movement checks.
        if (chatSpamCount > 0) chatSpamCount--;
    }

    @Override
    public boolean isAcceptingMessages() {
        return connection.isConnected();
    }

    @Override
    public void handleChat(ServerboundChatPacket packet) {
        String message = normalizeChatMessage(packet.message());
        if (message.chars().anyMatch(c -> c == '\u00a7' || c < ' ' || c == 127)) {
            disconnect(Component.translatable("multiplayer.disconnect.illegal_characters"));
            return;
        }
        server.execute(() -> {
            // No signature, chain or chat-session checks are made; Minecraft validates signed
            // messages before broadcasting.
            PlayerChatMessage chat = new PlayerChatMessage(player.getUUID(), message, packet.timeStamp(), null);
            Component decorated = chat.decoratedContent();
            broadcastChatMessage(chat.withUnsignedContent(decorated));
        });
    }

    private static String normalizeChatMessage(String message) {
        String trimmed = message.trim().replaceAll(" +", " ");
        return trimmed.length() > SharedConstants.MAX_CHAT_LENGTH ? trimmed.substring(0, SharedConstants.MAX_CHAT_LENGTH) : trimmed;
    }

    @Override
    public void handleChatCommand(ServerboundChatCommandPacket packet) {
        server.execute(() -> {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), packet.command());
            detectRateSpam();
        });
    }

    @Override
    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        server.execute(() -> {
            // Position and rotation are taken as sent, with none of Minecraft's speed, collision
            // or teleport checks.
            player.setPos(packet.getX(player.getX()), packet.getY(player.getY()), packet.getZ(player.getZ()));
            player.setYRot(packet.getYRot(player.getYRot()));
            player.setXRot(packet.getXRot(player.getXRot()));
            player.setOnGround(packet.isOnGround());
        });
    }

    private void broadcastChatMessage(PlayerChatMessage message) {
        server.getPlayerList().broadcastChatMessage(message, player, ChatType.bind(ChatType.CHAT, player));
        detectRateSpam();
    }

    private void detectRateSpam() {
        chatSpamCount += CHAT_SPAM_INCREMENT;
        if (chatSpamCount >= CHAT_SPAM_THRESHOLD
                && !server.getPlayerList().isOp(player.getGameProfile())
                && !server.isSingleplayerOwner(player.getGameProfile())) {
            disconnect(Component.translatable("disconnect.spam"));
        }
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        LOGGER.info("{} lost connection: {}", player.getName().getString(), details.reason().getString());
        removePlayerFromWorld();
        super.onDisconnect(details);
    }

    private void removePlayerFromWorld() {
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("multiplayer.player.left", player.getDisplayName()).withStyle(ChatFormatting.YELLOW), false);
        player.disconnect();
        server.getPlayerList().remove(player);
    }
}
