/*
 * Registers /alters for sources with permission level 2. It lists every online player as "account
 * → alter name (system)", or marks them as using their own account. It reads each player's active
 * identity from AlterSessions and returns how many players it listed.
 */
package es.talsaren.headmate.server;

import com.mojang.brigadier.CommandDispatcher;

import es.talsaren.headmate.core.AlterIdentity;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /alters} lista quién está como quién. Requiere nivel de permisos 2.
 */
public final class AltersCommand {
    private AltersCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("alters")
                .requires(source -> source.hasPermission(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    int count = 0;
                    // The loop goes over online players rather than the session map, so players
                    // without an identity are listed too.
                    for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
                        AlterIdentity identity = AlterSessions.get(player.getUUID());
                        MutableComponent line = Component.literal(player.getGameProfile().getName())
                                .withStyle(ChatFormatting.GRAY)
                                .append(Component.literal(" → "));
                        // An identity without a display name is shown the same way as no identity:
                        // as the player's own account.
                        if (identity != null && identity.hasDisplayName()) {
                            line.append(Component.literal(identity.displayName()).withColor(identity.color()));
                            if (identity.hasSystemName()) {
                                line.append(Component.literal(" (" + identity.systemName() + ")")
                                        .withStyle(ChatFormatting.GRAY));
                            }
                        } else {
                            line.append(Component.translatableWithFallback("headmate.command.account", "own account")
                                    .withStyle(ChatFormatting.DARK_GRAY));
                        }
                        // With false, each line goes only to the source that ran the command and
                        // is not relayed to other operators.
                        source.sendSuccess(() -> line, false);
                        count++;
                    }
                    // This can only happen when the source is not an online player, such as the
                    // server console.
                    if (count == 0) {
                        source.sendSuccess(() -> Component.translatableWithFallback("headmate.command.none", "Nobody is online."),
                                false);
                    }
                    // The command result is the number of players listed, for example 3 for three
                    // online players, or 0 when nobody is online.
                    return count;
                }));
    }
}
