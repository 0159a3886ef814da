/*
 * Defines the bleed status effect, which deals damage on a fixed tick cadence, scaling with its
 * level, using the mod's bleed damage type.
 */
package net.garlelin.rpgmythos;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BleedEffect extends MobEffect {

    private static final int TICK_INTERVAL_TICKS = 100;
    private static final float DAMAGE_PER_TIER = 2.0f;

    public BleedEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        // Damage lands once every 100 ticks, on ticks where the effect's tick counter is a
        // multiple of 100.
        return tickCount % TICK_INTERVAL_TICKS == 0;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Amplifier 0 deals 2 damage and amplifier 2 deals 6.
        float damage = DAMAGE_PER_TIER * (amplifier + 1);

        // The source has no direct or causing entity, so no attacker is credited.
        DamageSource damageSource = entity.damageSources().source(ModDamageTypes.BLEED, null, null);

        entity.hurtServer(level, damageSource, damage);
        // Returning true keeps the effect active after each damage tick.
        return true;
    }
}
