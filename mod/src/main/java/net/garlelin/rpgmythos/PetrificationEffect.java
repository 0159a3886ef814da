package net.garlelin.rpgmythos;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Every {@link #TIER_LENGTH_TICKS} the effect advances one tier: movement (and,
 * for players, attack speed) slows by another 10%. At the final tier the entity
 * takes periodic damage.
 */
public class PetrificationEffect extends MobEffect {

    /** 10 tiers × 200 ticks. */
    public static final int TOTAL_DURATION_TICKS = 2000;

    /**
     * TIER_LENGTH_TICKS × (LAST_TIER + 1) must equal TOTAL_DURATION_TICKS: 200 × 10 = 2000.
     */
    private static final int TIER_LENGTH_TICKS = 200;
    private static final int LAST_TIER = 9;

    /** applyEffectTick runs every tick; damage only fires on these ticks. */
    private static final int DAMAGE_INTERVAL_TICKS = 20;

    private static final Identifier MOVEMENT_MODIFIER_ID =
            Identifier.fromNamespaceAndPath(RpgMythos.MODID, "petrification_movement");
    private static final Identifier ATTACK_SPEED_MODIFIER_ID =
            Identifier.fromNamespaceAndPath(RpgMythos.MODID, "petrification_attack_speed");

    public PetrificationEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    /** Run every tick. */
    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplification) {
        return true;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplification) {
        // Looked up again because the duration, not the amplifier, drives the tier.
        MobEffectInstance instance = entity.getEffect(ModEffects.PETRIFICATION);

        // Damage scales with max health, capped at 10.
        float petrificationTickDamage = Math.min(entity.getMaxHealth() * 0.1f, 10.0f);

        if (instance == null)
            return true;

        // Counts up from 0 only if the effect was applied with TOTAL_DURATION_TICKS. Worked:
        // duration 1400 gives elapsed 600, which is tier 3.
        int elapsed = TOTAL_DURATION_TICKS - instance.getDuration();
        int tier = tierForElapsed(elapsed);

        // Swap in the modifier for the current tier at each tier boundary.
        if (elapsed % TIER_LENGTH_TICKS == 0) {
            applyMovementTier(entity, tier);

            // Only players lose attack speed. Other mobs are slowed through movement only.
            if (entity instanceof Player)
                applyAttackSpeedTier(entity, tier);
        }

        // Final tier covers elapsed 1800–1999, so a full run deals 10 hits, one every 20 ticks.
        if (tier == LAST_TIER && elapsed % DAMAGE_INTERVAL_TICKS == 0 && !entity.isInvulnerable())
            entity.hurtServer(level,
                    level.damageSources().source(ModDamageTypes.PETRIFICATION),
                    petrificationTickDamage);

        // The effect is never ended here; it ends by duration or by removal.
        return true; // false means remove the effect
    }

    private void applyMovementTier(LivingEntity entity, int tier) {
        AttributeInstance movement = entity.getAttribute(Attributes.MOVEMENT_SPEED);

        if (movement == null)
            return;

        // Replace the previous tier's modifier.
        movement.removeModifier(MOVEMENT_MODIFIER_ID);

        // Tier 0 gives -0.10 and tier 9 gives -1.0. With ADD_MULTIPLIED_TOTAL, -1.0 multiplies the
        // total speed by 0.
        double reduction = 0.10 * (tier + 1);
        movement.addPermanentModifier(new AttributeModifier(
                MOVEMENT_MODIFIER_ID,
                -reduction,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private void applyAttackSpeedTier(LivingEntity entity, int tier) {
        AttributeInstance attackSpeed = entity.getAttribute(Attributes.ATTACK_SPEED);

        if (attackSpeed == null)
            return;

        // -10% per tier, the same form and step size as the movement tier above.
        attackSpeed.removeModifier(ATTACK_SPEED_MODIFIER_ID);

        double slowdown = 0.10 * (tier + 1);
        attackSpeed.addPermanentModifier(new AttributeModifier(
                ATTACK_SPEED_MODIFIER_ID,
                -slowdown,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /** Removes both tier modifiers from the entity. */
    public static void clearModifiers(LivingEntity entity) {
        AttributeInstance movement = entity.getAttribute(Attributes.MOVEMENT_SPEED);

        if (movement != null)
            movement.removeModifier(MOVEMENT_MODIFIER_ID);

        AttributeInstance attackSpeed = entity.getAttribute(Attributes.ATTACK_SPEED);

        if (attackSpeed != null)
            attackSpeed.removeModifier(ATTACK_SPEED_MODIFIER_ID);
    }

    /** Client resolves from the synced start tick + its own level clock; server from the duration field. Returns -1 for inactive. */
    public static int elapsedTicks(LivingEntity entity) {
        if (entity.level().isClientSide()) {
            Long start = PetrificationClientTracker.start(entity.getUUID());
            // Clamped to 0 in case the local clock is still behind the synced start tick.
            return start == null ? -1 : (int) Math.max(0L, entity.level().getGameTime() - start);
        }

        MobEffectInstance instance = entity.getEffect(ModEffects.PETRIFICATION);
        return instance == null ? -1 : TOTAL_DURATION_TICKS - instance.getDuration();
    }

    /** Progress fraction: 0.10 per tier, clamped to 1.0; 0 when inactive. */
    public static float fractionForElapsed(int elapsedTicks) {
        // Worked: elapsed 0 gives 0.10; elapsed 1850 is tier 9, giving 1.0.
        return elapsedTicks < 0 ? 0f : Math.min(1f, 0.10f * (tierForElapsed(elapsedTicks) + 1));
    }

    /** Remaining speed factor, never below 0.10. */
    public static float speedFactor(LivingEntity entity) {
        // Inactive gives 1.0. At tier 9 the fraction is 1.0, so the factor is held at 0.10.
        return Math.max(0.10f, 1f - fractionForElapsed(elapsedTicks(entity)));
    }

    /**
     * Returns true when a goal tick should be skipped. With a reduction r, roughly
     * a fraction (1 − r) of ticks runs, spread evenly; r is capped at 0.9, so at
     * the last tier every 10th tick runs.
     */
    public static boolean skipGoalTick(Mob mob, long gameTime) {
        int elapsed = elapsedTicks(mob);

        if (elapsed < 0)
            return false;

        // The 0.9 cap keeps m finite. A fraction of 1.0 would make m infinite and skip every tick.
        double fraction = Math.min(0.9, 0.10 * (tierForElapsed(elapsed) + 1));

        // A tick runs only when it crosses a multiple of m.
        double m = 1.0 / (1.0 - fraction);
        // Worked: tier 4 gives fraction 0.5 and m = 2, so only even game ticks run.
        return Math.floor(gameTime / m) == Math.floor((gameTime - 1) / m);
    }

    private static int tierForElapsed(int elapsedTicks) {
        // Integer division truncates toward zero, so elapsed -199..199 is tier 0. Anything from
        // 1800 up is tier 9.
        return Math.min(elapsedTicks / TIER_LENGTH_TICKS, LAST_TIER);
    }

    /** Current tier of this instance, 0..9. */
    public static int tierFor(MobEffectInstance instance) {
        // Uses the duration field, so the result is only meaningful where the duration is
        // accurate, as on the server.
        int elapsed = TOTAL_DURATION_TICKS - instance.getDuration();
        return tierForElapsed(elapsed);
    }

    /**
     * Grayscale fraction: 10%·(tier + 1), reaching 1.0 at the last tier.
     */
    public static float grayscaleFractionFor(MobEffectInstance instance) {
        return Math.min(1f, 0.10f * (tierFor(instance) + 1));
    }
}
