package net.garlelin.rpgmythos;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Single entry point for healing in the mod.
 *
 * <p>Heals should go through {@link #heal(LivingEntity, float)} or
 * {@link #healUnmodified(LivingEntity, float)}. Raw
 * {@link LivingEntity#heal(float)} calls are also caught by the
 * {@link LivingHealEvent} fallback below, so they still pass through the
 * modifiers.
 *
 * <p>On top of the event-bus fallback, this class:
 * <ul>
 *   <li>Applies every registered {@link HealModifier} (currently:
 *       {@link BleedModifier}) to incoming healing amounts.</li>
 *   <li>Lets {@link #isExempt exempt} entities bypass the modifiers —
 *       see {@link IIgnoresHealReduction}.</li>
 *   <li>Exposes {@link #scaleInterval} so regen modifiers can stretch the
 *       interval between regen heals.</li>
 * </ul>
 *
 * <p>To add a new effect‑driven healing modifier, create a {@link HealModifier},
 * add it to {@link #MODIFIERS}, and (if it should scale regen intervals)
 * override {@link HealModifier#regenDelayMultiplier(LivingEntity)}.
 */
@EventBusSubscriber(modid = "rpgmythos")
public final class HealingHandler {

    private HealingHandler() {}

    // -------------------------------------------------------- Modifier API

    public interface HealModifier {
        /** Adjusts the final healing amount. Return the input unchanged for a no-op. */
        float modifyAmount(LivingEntity target, float amount);

        /** Multiplier applied to any {@code tickDelay} used for passive regen. Default 1.0. */
        default double regenDelayMultiplier(LivingEntity target) { return 1.0; }
    }

    /**
     * Modifiers run in list order, and each one receives the previous one's result.
     */
    private static final List<HealModifier> MODIFIERS = List.of(new BleedModifier());

    // -------------------------------------------------------- Entry points

    /** Standard heal: applies every registered modifier unless {@link #isExempt(LivingEntity)}. */
    public static void heal(LivingEntity target, float amount) {
        // Exempt targets are healed for the raw amount.
        float finalAmount = isExempt(target) ? amount : applyModifiers(target, amount);
        runVanillaHeal(target, finalAmount);
    }

    /** Bypasses every modifier. */
    public static void healUnmodified(LivingEntity target, float amount) {
        runVanillaHeal(target, amount);
    }

    /** Cadence scale for regen ticks. Exempt entities get the base unchanged. */
    public static int scaleInterval(LivingEntity target, int baseTicks) {
        // Exempt targets keep the base interval. For others, each modifier's multiplier compounds.
        if (isExempt(target)) return baseTicks;
        double mult = 1.0;
        for (HealModifier m : MODIFIERS) mult *= m.regenDelayMultiplier(target);
        // Example: a base of 20 ticks under bleed level 2 gives 20 × 1.6 = 32 ticks. The result is
        // kept at least 1, so it never becomes 0.
        return Math.max(1, (int) Math.round(baseTicks * mult));
    }

    public static boolean isExempt(LivingEntity target) {
        return target instanceof IIgnoresHealReduction;
    }

    private static float applyModifiers(LivingEntity target, float amount) {
        float result = amount;
        for (HealModifier m : MODIFIERS) result = m.modifyAmount(target, result);
        return result;
    }

    // -------------------------------------------------------- Vanilla bridge

    /**
     * Flag so {@link #onLivingHeal} can tell our managed path from other
     * {@link LivingEntity#heal(float)} call sites that fire
     * {@link LivingHealEvent} directly.
     */
    private static boolean managedHeal = false;

    private static void runVanillaHeal(LivingEntity target, float amount) {
        // The previous value is restored rather than cleared. If heal runs again from inside a
        // heal listener, the outer call still sees the flag set.
        boolean prev = managedHeal;
        managedHeal = true;
        try {
            target.heal(amount);
        } finally {
            managedHeal = prev;
        }
    }

    // -------------------------------------------------------- Event-bus fallback

    /**
     * Applies the modifiers to heals that did not go through {@link #heal}.
     * Fires at LOW priority so it runs after handlers of higher priority
     * that change the amount.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHeal(LivingHealEvent event) {
        // Both heal and healUnmodified set the flag. Skipping here stops a second application, and
        // keeps healUnmodified unmodified.
        if (managedHeal) return;                 // came through our path — already modified
        LivingEntity entity = event.getEntity();
        // Client-side heal events keep their amount.
        if (entity.level().isClientSide()) return;
        if (isExempt(entity)) return;

        // Reads the amount after higher-priority listeners have changed it.
        float modified = applyModifiers(entity, event.getAmount());
        event.setAmount(modified);
    }

    // -------------------------------------------------------- BleedModifier

    /**
     * Bleed effect healing penalty: each level multiplies the final heal
     * amount by {@code HEAL_FACTOR_PER_LEVEL}. Level 1 = -25%, level 2 =
     * -43.75%, level 3 = -57.8%, etc. Cumulative and multiplicative.
     *
     * <p>Also stretches passive regen intervals by {@code DELAY_PER_LEVEL}
     * per level.
     */
    private static final class BleedModifier implements HealModifier {
        /** Per-level healing multiplier. 0.75 = -25% heal per level, compounding. */
        private static final double HEAL_FACTOR_PER_LEVEL = 0.75;
        /** Per-level fractional increase to passive-regen delay. */
        private static final double DELAY_PER_LEVEL = 0.30;

        private static int level(LivingEntity target) {
            MobEffectInstance inst = target.getEffect(ModEffects.BLEED);
            // The amplifier is 0-based, so amplifier 0 is bleed level 1. No effect means level 0.
            return inst == null ? 0 : inst.getAmplifier() + 1;
        }

        @Override
        public float modifyAmount(LivingEntity target, float amount) {
            int n = level(target);
            if (n == 0) return amount;
            // Example: a heal of 8 at level 2 becomes 8 × 0.75² = 4.5.
            return (float) (amount * Math.pow(HEAL_FACTOR_PER_LEVEL, n));
        }

        @Override
        public double regenDelayMultiplier(LivingEntity target) {
            int n = level(target);
            // Linear in level, not compounding: level 3 gives 1.9, and no bleed gives 1.0.
            return 1.0 + DELAY_PER_LEVEL * n;
        }
    }
}
