// Stand-in for Minecraft 1.21.5: Entity (id, UUID, level, position, name, save/load of its NBT).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean onGround;

    protected Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return Mth.floor(x);
    }

    public int getBlockY() {
        return Mth.floor(y);
    }

    public int getBlockZ() {
        return Mth.floor(z);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /**
     * Stores the coordinates only, while the game also updates the block position, chunk and
     * bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public abstract Component getName();

    /**
     * The game also applies team formatting, a hover event and a UUID insertion, while here it is
     * a plain copy of the name.
     */
    public Component getDisplayName() {
        return getName().copy();
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putBoolean("OnGround", onGround);
        tag.put("UUID", new IntArrayTag(UUIDUtil.uuidToIntArray(uuid)));
        addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * Reads only position, rotation, ground state, UUID and subclass data, and, unlike the game,
     * does not reject non-finite positions.
     */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getListOrEmpty("Pos");
        setPos(pos.getDoubleOr(0, 0.0), pos.getDoubleOr(1, 0.0), pos.getDoubleOr(2, 0.0));
        ListTag rotation = tag.getListOrEmpty("Rotation");
        yRot = rotation.getFloatOr(0, 0.0F);
        xRot = rotation.getFloatOr(1, 0.0F);
        onGround = tag.getBooleanOr("OnGround", false);
        tag.getIntArray("UUID").filter(a -> a.length == 4).ifPresent(a -> uuid = UUIDUtil.uuidFromIntArray(a));
        readAdditionalSaveData(tag);
    }

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);
}
