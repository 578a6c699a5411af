// Stand-in for Minecraft 1.21.5: CommandSourceStack, who runs a command, with what permission and where.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Component displayName;
    private final MinecraftServer server;

    /**
     * The position, rotation, text name and entity are dropped here, unlike the game, which keeps
     * them.
     */
    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
                              int permissionLevel, String textName, Component displayName,
                              MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.displayName = displayName;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * This stub has no silent flag; in the game, a silent source sends to neither target.
     */
    public void sendSuccess(Supplier<Component> messageSupplier, boolean allowLogging) {
        boolean toSource = source.acceptsSuccess();
        boolean toAdmins = allowLogging && source.shouldInformAdmins();
        if (!toSource && !toAdmins) return;
        Component message = messageSupplier.get();
        if (toSource) source.sendSystemMessage(message);
        if (toAdmins) broadcastToAdmins(message);
    }

    private void broadcastToAdmins(Component message) {
        Component line = Component.translatable("chat.type.admin", getDisplayName(), message)
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        // The game sends to ops only under the sendCommandFeedback game rule and to the server
        // only under logAdminCommands; this stub checks neither rule.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player != source && server.getPlayerList().isOp(player.getGameProfile())) {
                player.sendSystemMessage(line);
            }
        }
        if (source != server) {
            server.sendSystemMessage(line);
        }
    }

    public void sendFailure(Component message) {
        if (source.acceptsFailure()) {
            source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    }
}
