// Stand-in for Minecraft 1.21.5: ConfigurationTask, one step of the configuration phase.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public interface ConfigurationTask {
    void start(Consumer<Packet<?>> sender);

    Type type();

    record Type(String id) {
        @Override
        public String toString() {
            return id;
        }
    }
}
