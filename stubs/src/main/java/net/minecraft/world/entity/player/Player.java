// Stand-in for Minecraft 1.21.5: Player (profile, names; its NBT carries the DataVersion).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;

    public Player(Level level, GameProfile gameProfile) {
        super(level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    public Component getDisplayName() {
        // Skips the game's team formatting and hover event, so only the click suggestion and
        // insertion are added.
        MutableComponent name = getName().copy();
        return decorateDisplayNameComponent(name);
    }

    private MutableComponent decorateDisplayNameComponent(MutableComponent name) {
        String text = gameProfile.getName();
        return name.withStyle(style -> style
                .withClickEvent(new ClickEvent.SuggestCommand("/tell " + text + " "))
                .withInsertion(text));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        NbtUtils.addCurrentDataVersion(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
    }

    /**
     * Awards only these two stats, with none of the game's other per-tick work.
     */
    public void tick() {
        awardStat(Stats.PLAY_TIME);
        awardStat(Stats.TOTAL_WORLD_TIME);
    }

    public void awardStat(ResourceLocation stat) {
        awardStat(Stats.CUSTOM.get(stat));
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }

    public void awardStat(Stat<?> stat, int amount) {
    }
}
