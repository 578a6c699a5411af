// Stand-in for NeoForge: the physical side (net.neoforged.api.distmarker.Dist).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
