// Stand-in for Fabric API internals: the global payload receivers of one phase and side, by payload id.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;

public final class GlobalReceiverRegistry<H> {
    private final Map<ResourceLocation, H> handlers = new ConcurrentHashMap<>();

    /** False (and nothing changes) when the id already has a receiver, as in Fabric API. */
    public boolean register(ResourceLocation id, H handler) {
        return handlers.putIfAbsent(id, handler) == null;
    }

    /** Stand-in-only: hands the receiver of the id to call; false when there is none. */
    public boolean receive(ResourceLocation id, Consumer<H> call) {
        H handler = handlers.get(id);
        if (handler == null) {
            return false;
        }
        call.accept(handler);
        return true;
    }

    public Set<ResourceLocation> ids() {
        return Set.copyOf(handlers.keySet());
    }
}
