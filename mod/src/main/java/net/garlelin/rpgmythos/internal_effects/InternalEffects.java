package net.garlelin.rpgmythos.internal_effects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garlelin.rpgmythos.ModAttachments;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * The single gateway into the Internal Effect system: query one, grant one with a duration, remove
 * one, enumerate them, or clear everything bound to a trigger.
 * <p>
 * An entity attachment maps each active {@link InternalEffectType}'s id to an
 * {@link InternalEffectInstance} (end tick + amplifier).
 */
public final class InternalEffects {
	
	private InternalEffects() {
	}
	
	/**
	 * Is {@code type} currently active on {@code entity}?
	 */
	public static boolean has(LivingEntity entity, InternalEffectType type) {
		// This is not a pure read. On the server, an expired entry is removed here and its onEnd
		// runs.
		return get(entity, type) != null;
	}
	
	/**
	 * The active instance of {@code type} on the entity, or null. Expired entries are swept lazily.
	 */
	public static @Nullable InternalEffectInstance get(LivingEntity entity, InternalEffectType type) {
		Map<Identifier, InternalEffectInstance> map = entity.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS);
		if (map == null) {
			return null;
		}
		InternalEffectInstance inst = map.get(type.id());
		if (inst == null) {
			return null;
		}
		// Expiry is exclusive: an effect granted at tick 1000 for 100 ticks is active through 1099
		// and gone at 1100.
		if (entity.level().getGameTime() >= inst.expiryTick()) {
			// remove does nothing on the client, so there the entry stays stored and only the
			// answer is null.
			remove(entity, type);
			return null;
		}
		return inst;
	}
	
	/**
	 * Grant (apply) {@code type} to the entity for {@code ticks} of duration.
	 */
	public static void grant(LivingEntity entity, InternalEffectType type, int ticks, int amplifier) {
		// Client calls and durations of zero or less are ignored.
		if (entity.level().isClientSide() || ticks <= 0) {
			return;
		}
		// get removes an expired entry and runs its onEnd. The grant below then counts as fresh
		// and runs onApplied.
		InternalEffectInstance old = get(entity, type);
		if (old != null && type.stacking() == InternalEffectType.Stacking.IGNORE) {
			return;
		}
		long now = entity.level().getGameTime();
		// At tick 1000, granting 100 ticks over an old expiry of 1200: EXTEND gives 1300, REFRESH
		// gives 1100. Both take the new amplifier.
		long base = (type.stacking() == InternalEffectType.Stacking.EXTEND && old != null)
				? old.expiryTick()
				: now;
		InternalEffectInstance inst = new InternalEffectInstance(base + ticks, amplifier);
		
		// write an updated immutable copy back via setData
		Map<Identifier, InternalEffectInstance> next = new HashMap<>(
				entity.getExistingData(ModAttachments.INTERNAL_EFFECTS).orElse(Map.of())
		);
		next.put(type.id(), inst);
		entity.setData(ModAttachments.INTERNAL_EFFECTS, Map.copyOf(next));
		
		// only on fresh application; refresh / extend aren't new
		if (old == null) {
			type.behavior().onApplied(entity, inst);
		}
	}
	
	/**
	 * Remove {@code type} from the entity immediately, running its onEnd hook.
	 */
	public static void remove(LivingEntity entity, InternalEffectType type) {
		if (entity.level().isClientSide()) {
			return;
		}
		Map<Identifier, InternalEffectInstance> map = entity.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS);
		if (map == null) {
			return;
		}
		InternalEffectInstance inst = map.get(type.id());
		if (inst == null) {
			return;
		}
		
		// remove on fresh copy, clearing the whole attachment once no effects remain
		Map<Identifier, InternalEffectInstance> next = new HashMap<>(map);
		next.remove(type.id());
		if (next.isEmpty()) {
			entity.removeData(ModAttachments.INTERNAL_EFFECTS);
		} else {
			entity.setData(ModAttachments.INTERNAL_EFFECTS, Map.copyOf(next));
		}
		// onEnd runs after the entry is already gone, so has() inside it returns false.
		type.behavior().onEnd(entity, inst);
	}
	
	/**
	 * All active internal effects, with their resolved type, or an empty list if there are none.
	 */
	public static List<Map.Entry<InternalEffectType, InternalEffectInstance>> active(LivingEntity entity) {
		Map<Identifier, InternalEffectInstance> map = entity.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS);
		if (map == null) {
			return List.of();
		}
		boolean server = !entity.level().isClientSide();
		long now = entity.level().getGameTime();
		List<Map.Entry<InternalEffectType, InternalEffectInstance>> live = new ArrayList<>();
		// Removal waits until the scan is done. Each remove writes a new map and runs onEnd.
		List<InternalEffectType> expired = new ArrayList<>();
		boolean hasUnknown = false;
		for (Map.Entry<Identifier, InternalEffectInstance> en : map.entrySet()) {
			InternalEffectType type = InternalEffectTypes.get(en.getKey());
			if (type == null) {
				
				// persisted id no longer registered
				hasUnknown = true;
			} else if (now >= en.getValue().expiryTick()) {
				expired.add(type);
			} else {
				live.add(Map.entry(type, en.getValue()));
			}
		}
		// On the client nothing is written. Expired and unknown entries are only left out of the
		// result.
		if (server) {
			if (hasUnknown) {
				// remove re-reads the attachment on every call, so the expired removals below
				// build on this pruned map.
				dropUnknown(entity);
			}
			for (InternalEffectType type : expired) {
				remove(entity, type);
			}
		}
		return live;
	}
	
	/**
	 * Remove every active effect whose {@link InternalEffectType#clearOn()} contains {@code trigger}.
	 */
	public static void clear(LivingEntity entity, InternalEffectType.ClearOn trigger) {
		if (entity.level().isClientSide()) {
			return;
		}
		// active() removes expired entries itself, with their onEnd, so only live effects reach
		// the trigger check.
		for (Map.Entry<InternalEffectType, InternalEffectInstance> en : active(entity)) {
			if (en.getKey().clearOn().contains(trigger)) {
				remove(entity, en.getKey());
			}
		}
	}
	
	/**
	 * Prune orphaned internal effect IDs.
	 */
	private static void dropUnknown(LivingEntity entity) {
		Map<Identifier, InternalEffectInstance> map = entity.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS);
		if (map == null) {
			return;
		}
		Map<Identifier, InternalEffectInstance> next = new HashMap<>();
		map.forEach((id, inst) -> {
			if (InternalEffectTypes.get(id) != null) {
				next.put(id, inst);
			}
		});
		if (next.isEmpty()) {
			entity.removeData(ModAttachments.INTERNAL_EFFECTS);
		} else {
			entity.setData(ModAttachments.INTERNAL_EFFECTS, Map.copyOf(next));
		}
	}
	
}
