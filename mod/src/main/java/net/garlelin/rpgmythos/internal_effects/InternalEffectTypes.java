package net.garlelin.rpgmythos.internal_effects;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The registry of every {@link InternalEffectType} that exists.
 * <p>
 * A plain static list rather than a game registry. Add a definition here to add an effect, and
 * the resolver and persistence pick it up automatically.
 */
public final class InternalEffectTypes {
	
	private InternalEffectTypes() {
	}
	
	private static final List<InternalEffectType> ALL = List.of();
	
	/**
	 * Static initializers run in text order, so ALL and BY_ID must stay above the static block.
	 */
	private static final Map<Identifier, InternalEffectType> BY_ID = new HashMap<>();
	
	static {
		// throws an error if two types are registered with the same id
		for (InternalEffectType type : ALL) {
			// A duplicate id makes class initialization fail, so the first use of this class
			// throws.
			if (BY_ID.put(type.id(), type) != null) {
				throw new IllegalStateException("Duplicate internal effect id: " + type.id());
			}
		}
	}
	
	/**
	 * Resolve a persisted id back to a type, or null if it's no longer registered (its saved data
	 * is dropped on the next server-side access).
	 */
	public static @Nullable InternalEffectType get(Identifier id) {
		// Returns null for ids saved by types no longer listed. active() then prunes them on the
		// server.
		return BY_ID.get(id);
	}
	
	/**
	 * All registered effects
	 */
	public static Collection<InternalEffectType> all() {
		return ALL;
	}
	
}
