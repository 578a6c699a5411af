// Stand-in for Fabric Loader: the "main" entrypoint (net.fabricmc.api.ModInitializer).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
