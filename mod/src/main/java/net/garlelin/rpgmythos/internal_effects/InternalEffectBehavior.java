package net.garlelin.rpgmythos.internal_effects;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * The gameplay side of a {@link InternalEffectType}: what it does when applied, re-applied after
 * a restore, how it reacts to incoming damage and what it does when it ends.
 * <p>
 * Every hook has a default no-op so a type overrides only the hooks it needs.
 */
public interface InternalEffectBehavior {
	
	/**
	 * Modify damage the holder is about to take. Read/adjust with getters/setters such as:
	 * <pre>{@code
	 *   event.setAmount(event.getAmount() * 0.5f);     // halve it
	 *   event.setCanceled(true);                       // negate it
	 * }</pre>
	 * {@code LivingIncomingDamageEvent} also exposes the {@code DamageSource}
	 * ({@code event.getSource()}), so filter by type (e.g. only fire damage).
	 */
	default void onIncomingDamage(LivingEntity holder, InternalEffectInstance state, LivingIncomingDamageEvent event) {
	}
	
	/**
	 * Fresh application: an effect appearing where none was. Runs once, server side. Not called when
	 * the effect is being refreshed or extended.
	 */
	default void onApplied(LivingEntity holder, InternalEffectInstance state) {
	}
	
	/**
	 * The effect was removed (its timer ran out, it was cleared on a trigger, or removed directly).
	 */
	default void onEnd(LivingEntity holder, InternalEffectInstance state) {
	}
	
	/**
	 * Re-apply effects when the holder joins a level or changes dimension. Defaults to re-running
	 * {@link #onApplied}.
	 */
	default void onRestore(LivingEntity holder, InternalEffectInstance state) {
		// Since this default only calls onApplied, every join and dimension change runs onApplied
		// again with the saved instance. An onApplied that adds state must therefore cope with
		// repeated calls, unless onRestore is overridden. Restore calls are never paired with
		// onEnd.
		onApplied(holder, state);
	}
	
}
