// Stand-in for NeoForge: what a payload handler may do with its connection. The stand-in network layer
// implements it; listener() is the connection's packet listener (ICommonPacketListener in NeoForge).
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    PacketListener listener();

    /** The player of a play-phase connection; NeoForge throws in configuration. */
    Player player();

    void reply(CustomPacketPayload payload);

    void disconnect(Component reason);

    void finishCurrentTask(ConfigurationTask.Type type);
}
