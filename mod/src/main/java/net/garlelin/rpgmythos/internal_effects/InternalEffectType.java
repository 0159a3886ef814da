package net.garlelin.rpgmythos.internal_effects;

import java.util.Set;

import net.minecraft.resources.Identifier;

/**
 * The fixed definition of one internal status: id, stacking + clear semantics, and its gameplay
 * behavior.
 */
public record InternalEffectType(
		Identifier id,
		Stacking stacking,
		Set<ClearOn> clearOn,
		InternalEffectBehavior behavior
) {
	
	/**
	 * Stacking = reapply rules (see {@link InternalEffects#grant}).
	 */
	public enum Stacking { REFRESH, EXTEND, IGNORE }
	
	/**
	 * Triggers on which a type is cleared: death, dimension change.
	 */
	public enum ClearOn { DEATH, DIMENSION_CHANGE }
	
	public InternalEffectType {
		// Immutable copy, so later changes to the caller's set can't alter the type. Set.copyOf
		// throws on a null element.
		clearOn = Set.copyOf(clearOn);
	}
	
	/**
	 * Please note the `rpgmythos:` namespace!
	 */
	public static InternalEffectType of(String path, Stacking stacking, Set<ClearOn> clearOn, InternalEffectBehavior behavior) {
		// The namespace is always rpgmythos; path must be a valid identifier path.
		return new InternalEffectType(Identifier.fromNamespaceAndPath("rpgmythos", path), stacking, clearOn, behavior);
	}
	
}
