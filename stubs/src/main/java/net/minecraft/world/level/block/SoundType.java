// Stand-in for Minecraft's SoundType (rpgmythos stubs): how a block sounds; the stand-in plays no sound.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Keeps only a break sound, unlike Minecraft's SoundType, which also holds step, place, hit and
 * fall sounds.
 */
public class SoundType {

    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, SoundEvents.WOOD_BREAK);
    public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F, SoundEvents.GRAVEL_BREAK);
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, SoundEvents.GRASS_BREAK);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, SoundEvents.STONE_BREAK);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, SoundEvents.GLASS_BREAK);
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, SoundEvents.CROP_BREAK);
    public static final SoundType AMETHYST_CLUSTER = new SoundType(1.0F, 1.0F, SoundEvents.AMETHYST_CLUSTER_BREAK);
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F, SoundEvents.DEEPSLATE_BREAK);
    public static final SoundType HANGING_SIGN = new SoundType(1.0F, 1.0F, SoundEvents.HANGING_SIGN_BREAK);

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
}
