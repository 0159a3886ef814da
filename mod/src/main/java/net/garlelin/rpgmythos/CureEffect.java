/*
 * Defines a beneficial mob effect that acts at once rather than over time: applying it removes one
 * other effect, chosen when it is built, from the target.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public class CureEffect extends MobEffect {
    /**
     * The effect this cure strips from whoever receives it.
     */
    private final Holder<MobEffect> cured;
    public CureEffect(Holder<MobEffect> cured, int color) {
        super(MobEffectCategory.BENEFICIAL, color);
        this.cured = cured;
    }

    @Override
    public boolean isInstantaneous(){
        return true;
    }

    @Override
    public void applyInstantaneousEffect(ServerLevel level,  @Nullable Entity source, @Nullable Entity owner, LivingEntity mob, int amplification, double scale) {
        // Amplifier and scale are ignored, so any strength removes the cured effect outright.
        mob.removeEffect(cured);
    }
}
