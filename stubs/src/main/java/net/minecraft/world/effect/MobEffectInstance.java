// Stand-in for Minecraft's MobEffectInstance (rpgmythos stubs): an effect with its remaining duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Holds one effect's level and remaining ticks. A duration of -1, which Minecraft treats as
 * infinite, ends the effect on its first tick here.
 */
public class MobEffectInstance {

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    public boolean is(Holder<MobEffect> other) {
        return effect.value() == other.value();
    }

    /** Merges a newly added instance of the same effect: a higher level wins, else a longer duration. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // A weaker instance with a longer duration is dropped here, where Minecraft keeps it
        // hidden underneath and restores it when the stronger one runs out.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One server tick: runs the effect's tick work when due, then counts down. False once the effect is over. */
    public boolean tickServer(ServerLevel level, LivingEntity entity) {
        if (duration <= 0) return false;
        MobEffect value = effect.value();
        if (value.shouldApplyEffectTickThisTick(duration, amplifier) && !value.applyEffectTick(level, entity, amplifier)) {
            return false;
        }
        duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect.unwrapKey().map(k -> k.location().toString()).orElse("effect") + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
