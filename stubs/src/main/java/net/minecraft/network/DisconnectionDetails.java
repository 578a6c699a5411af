// Stand-in for Minecraft 1.21.5: DisconnectionDetails, why a connection ended.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public record DisconnectionDetails(Component reason) {
}
