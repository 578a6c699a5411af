package es.talsaren.headmate.core;

import com.mojang.authlib.GameProfile;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;

/**
 * Resolves the alter identity for a joining profile, or empty when this provider does not apply.
 */
@FunctionalInterface
public interface AlterSelectionProvider {
    /**
     * Empty means this provider gives no answer, which differs from returning a present unnamed
     * default.
     */
    Optional<AlterIdentity> resolve(MinecraftServer server, GameProfile joining);
}
