// Stand-in for Minecraft 1.21.5: DefaultPlayerSkin, built-in skins by UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    public static PlayerSkin get(UUID uuid) {
        int index = Math.floorMod(uuid.hashCode(), NAMES.length * 2);
        boolean slim = index < NAMES.length;
        return new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/" + (slim ? "slim/" : "wide/")
                + NAMES[index % NAMES.length] + ".png"), null, null, null, slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, true);
    }
}
