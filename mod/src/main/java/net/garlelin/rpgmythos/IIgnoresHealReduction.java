package net.garlelin.rpgmythos;

/**
 * Marker for entities that ignore every {@link HealingHandler} modifier.
 *
 * <p>When applied to a {@link net.minecraft.world.entity.LivingEntity},
 * {@link HealingHandler#heal} / {@link HealingHandler#healUnmodified} both pass
 * the amount straight to the vanilla heal path with no changes,
 * {@link HealingHandler#scaleInterval} returns the base interval unchanged, and
 * {@link HealingHandler#onLivingHeal} leaves the amount alone so external heal
 * callers are also unaffected.
 *
 * <p>The marker is checked via {@code instanceof}.
 */
public interface IIgnoresHealReduction {}
