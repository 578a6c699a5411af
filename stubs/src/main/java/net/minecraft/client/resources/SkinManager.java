// Stand-in for Minecraft 1.21.5: SkinManager; a profile has its default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) { return DefaultPlayerSkin.get(profile.getId()); }
}
