package net.garlelin.rpgmythos;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Tracks a 2000-tick petrification countdown split into tiers of 200 ticks.
 *
 * At the start of every tier the entity loses a further 10% of its movement
 * speed (players also lose attack speed). In the last tier it additionally
 * takes 3 damage every 20 ticks.
 */
public class PetrificationEffect extends MobEffect {

    /** Full duration of a petrification instance; elapsed time is measured against it. */
    public static final int TOTAL_DURATION_TICKS = 2000;

    /** Length of one tier in ticks. */
    private static final int TIER_LENGTH_TICKS = 200;
    private static final int LAST_TIER = 9;

    /** How often, within the last tier, we apply damage to the entity. */
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    /** Damage dealt per {@link #DAMAGE_INTERVAL_TICKS} once the last tier is reached. */
    private static final float DAMAGE_PER_TICK_INTERVAL = 3.0f;

    private static final Identifier MOVEMENT_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "petrification_movement");
    private static final Identifier ATTACK_SPEED_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "petrification_attack_speed");

    public PetrificationEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    // Tick every time so tier changes and last-tier damage are never skipped.
    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return true;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        MobEffectInstance instance = entity.getEffect(ModEffects.PETRIFICATION);
        if (instance == null) {
            return true;
        }
        int remaining = instance.getDuration();
        int elapsed = TOTAL_DURATION_TICKS - remaining;
        int tier = tierForElapsed(elapsed);

        if (elapsed % TIER_LENGTH_TICKS == 0) {
            applyMovementTier(entity, tier);
            if (entity instanceof Player) {
                applyAttackSpeedTier(entity, tier); 
            }
        }

        if (tier == LAST_TIER && elapsed % DAMAGE_INTERVAL_TICKS == 0) {
            entity.hurtServer(level, level.damageSources()
                            .source(ModDamageTypes.PETRIFICATION),
                    DAMAGE_PER_TICK_INTERVAL);
        }

        return true;
    }

    private void applyMovementTier(LivingEntity entity, int tier) {
        AttributeInstance attr = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        attr.removeModifier(MOVEMENT_MODIFIER_ID);
        double reduction = 0.10 * (tier + 1);
        attr.addPermanentModifier(new AttributeModifier(
                MOVEMENT_MODIFIER_ID,
                -reduction,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private void applyAttackSpeedTier(LivingEntity entity, int tier) {
        AttributeInstance attr = entity.getAttribute(Attributes.ATTACK_SPEED);
        if (attr == null) return;
        attr.removeModifier(ATTACK_SPEED_MODIFIER_ID);
        double slowdown = 0.10 * (tier + 1);
        attr.addPermanentModifier(new AttributeModifier(
                ATTACK_SPEED_MODIFIER_ID,
                -slowdown,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /**
     * Strip both slowdown modifiers off — call when petrification ends.
     */
    public static void clearModifiers(LivingEntity entity) {
        AttributeInstance movement = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movement != null) movement.removeModifier(MOVEMENT_MODIFIER_ID);
        AttributeInstance attackSpeed = entity.getAttribute(Attributes.ATTACK_SPEED);
        if (attackSpeed != null) attackSpeed.removeModifier(ATTACK_SPEED_MODIFIER_ID);
    }

    /**
     * Tier for a raw {@code elapsed} tick count (0..TOTAL). Tier increments at every
     * {@link #TIER_LENGTH_TICKS} interval; capped at {@link #LAST_TIER}.
     */
    private static int tierForElapsed(int elapsed) {
        return Math.min(elapsed / TIER_LENGTH_TICKS, LAST_TIER);
    }

    /**
     * Tier (0..9) derived from time elapsed since petrification started.
     */
    public static int tierFor(MobEffectInstance instance) {
        int elapsed = TOTAL_DURATION_TICKS - instance.getDuration();
        return tierForElapsed(elapsed);
    }

    /**
     * Grayscale fraction for the HUD overlay — tied to movement-speed tier.
     */
    public static float grayscaleFractionFor(MobEffectInstance instance) {
        return Math.min(1.0f, 0.10f * (tierFor(instance) + 1));
    }
}
