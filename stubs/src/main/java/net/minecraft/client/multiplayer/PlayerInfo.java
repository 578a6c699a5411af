// Stand-in for Minecraft 1.21.5: a tab list entry of the client (net.minecraft.client.multiplayer.PlayerInfo).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class PlayerInfo {
    private final GameProfile profile;
    @Nullable private Component tabListDisplayName;

    /**
     * enforceSecureChat is ignored and not kept in this stub, unlike the game, which uses it when
     * looking up the player's skin.
     */
    public PlayerInfo(GameProfile profile, boolean enforceSecureChat) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public PlayerSkin getSkin() {
        return Minecraft.getInstance().getSkinManager().getInsecureSkin(profile);
    }

    public void setTabListDisplayName(@Nullable Component name) {
        this.tabListDisplayName = name;
    }

    @Nullable
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
