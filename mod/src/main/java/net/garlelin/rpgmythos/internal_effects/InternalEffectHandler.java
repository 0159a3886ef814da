package net.garlelin.rpgmythos.internal_effects;

import java.util.Map;

import net.garlelin.rpgmythos.ModAttachments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The event driver behind every {@link InternalEffectBehavior}: routes incoming damage, sweeps
 * expired effects, clears effects on their triggers and runs {@code onRestore} on join and
 * dimension change.
 */
@EventBusSubscriber(modid = "rpgmythos")
public final class InternalEffectHandler {
	
	private InternalEffectHandler() {
	}
	
	/**
	 * Whether this entity has anything stored. Quick gate before any real work.
	 */
	private static boolean hasAny(LivingEntity e) {
		// Absent data means no effects. remove and dropUnknown delete the attachment rather than
		// store an empty map, and grant always adds an entry, so a non-null map holds at least one
		// id.
		return e.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS) != null;
	}
	
	/**
	 * Route incoming damage to the {@code onIncomingDamage} behavior of every active effect.
	 * {@code HIGH} so effects run before lower-priority damage handlers.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onDamage(LivingIncomingDamageEvent event) {
		LivingEntity e = event.getEntity();
		// Effects act only on the server; client-side events stop here.
		if (e.level().isClientSide() || !hasAny(e)) {
			return;
		}
		// active() returns a fresh list, so a behavior that grants or removes effects here doesn't
		// disturb the loop. Each behavior sees the amount left by the one before, so two halving
		// effects give 0.25 of the damage.
		for (Map.Entry<InternalEffectType, InternalEffectInstance> en : InternalEffects.active(e)) {
			en.getKey().behavior().onIncomingDamage(e, en.getValue(), event);
		}
	}
	
	/**
	 * Light upkeep: strip timed-out effects once a second so the data doesn't fill with expired
	 * entries. Entities without data are skipped.
	 */
	@SubscribeEvent
	public static void onTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof LivingEntity e) || e.level().isClientSide()) {
			return;
		}
		// Every 20 ticks, about once a second. Between sweeps, expired entries already read as
		// inactive, because get and active compare against game time.
		if (e.tickCount % 20 != 0 || !hasAny(e)) {
			return;
		}
		// The result is unused. The call is kept for its pruning, which drops unregistered ids and
		// runs onEnd for expired effects.
		InternalEffects.active(e);
	}
	
	/**
	 * Re-run every restore hook when an entity joins a level on the server.
	 */
	@SubscribeEvent
	public static void onJoin(EntityJoinLevelEvent event) {
		if (!event.getLevel().isClientSide() && event.getEntity() instanceof LivingEntity e) {
			if (hasAny(e)) {
				restore(e);
			}
		}
	}
	
	/**
	 * Death: clear DEATH-tagged effects. {@code LOWEST} so it runs after other death handlers.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onDeath(LivingDeathEvent event) {
		// No side check is needed here, because clear returns on the client.
		InternalEffects.clear(event.getEntity(), InternalEffectType.ClearOn.DEATH);
	}
	
	/**
	 * Dimension change: clear DIMENSION_CHANGE-tagged effects, then re-apply what persists.
	 */
	@SubscribeEvent
	public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Clear before restoring so cleared effects never get onRestore. Clearing can delete
			// the whole attachment, which is why hasAny is checked afterwards.
			InternalEffects.clear(player, InternalEffectType.ClearOn.DIMENSION_CHANGE);
			if (hasAny(player)) {
				restore(player);
			}
		}
	}
	
	/**
	 * Run every active effect's {@code onRestore}.
	 */
	private static void restore(LivingEntity e) {
		for (Map.Entry<InternalEffectType, InternalEffectInstance> en : InternalEffects.active(e)) {
			en.getKey().behavior().onRestore(e, en.getValue());
		}
	}
	
}
