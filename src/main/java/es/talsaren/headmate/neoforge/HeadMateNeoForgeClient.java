package es.talsaren.headmate.neoforge;

import es.talsaren.headmate.client.HeadMateClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

/** Inicializa la parte cliente del mod en NeoForge. */
@Mod(value = "headmate", dist = Dist.CLIENT)
public final class HeadMateNeoForgeClient {

    /**
     * Loaded only on the client dist, for the same mod id as the common entry point.
     */
    public HeadMateNeoForgeClient() {
        HeadMateClient.init();
    }
}
