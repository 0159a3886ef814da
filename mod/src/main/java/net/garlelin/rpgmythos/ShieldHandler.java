/*
 * Applies the mod's shield rules on the server by listening to item-use, tick, attack, damage and
 * shield-block events. Players' blocking state lives in CombatStateManager, which these handlers
 * start, release and tick. Non-player blockers only get their start tick recorded in a local map.
 * When a shield block happens, onShieldBlock gates it on phase, defence level and damage source,
 * then either negates the hit with a counter (perfect block) or reduces it by the shield's
 * properties.
 */
package net.garlelin.rpgmythos;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.garlelin.rpgmythos.combat.BlockingItems;
import net.garlelin.rpgmythos.combat.CombatPhase;
import net.garlelin.rpgmythos.combat.CombatStateManager;
import net.garlelin.rpgmythos.combat_skills.CombatSkill;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.special_attack.SpecialEnergyHandler;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

// Server-side shield handling: blocking gates, perfect blocks with counters, and attack hooks.
@EventBusSubscriber(modid = "rpgmythos")
public class ShieldHandler {

	/**
	 * Strength passed to knockback on a melee perfect block; it stays fixed regardless of the
	 * shield's counter damage.
	 */
	private static final double PERFECT_KNOCKBACK_STRENGTH = 1.25D;
	// Non-player fallback for the perfect-block window (NPC blockers have no CombatStateManager entry).
	private static final Map<UUID, Long> BLOCK_START_TICK = new HashMap<>();

	/**
	 * Players may start blocking only if CombatStateManager allows it and their defence level
	 * meets the shield's requirement; cancelling the event keeps the shield down. Non-players pass
	 * no checks and just record the current game time, overwriting any earlier start.
	 */
	@SubscribeEvent
	public static void onStartUseItem(LivingEntityUseItemEvent.Start event) {
		ItemStack stack = event.getItem();
		if (!BlockingItems.isBlockingItem(stack)) return;

		stack.getItem();
		long now = event.getEntity().level().getGameTime();

		if (event.getEntity() instanceof ServerPlayer player) {
			if (!CombatStateManager.canStartBlocking(player, stack)) {
				event.setCanceled(true);
				return;
			}
			if (!hasRequiredDefence(player, stack)) {
				event.setCanceled(true);
				return;
			}
			CombatStateManager.beginBlocking(player, true);
		} else {
			BLOCK_START_TICK.put(event.getEntity().getUUID(), now);
		}
	}

	/**
	 * Players are released through CombatStateManager. Non-players lose their start tick, so a
	 * later block without a fresh start is never treated as perfect.
	 */
	@SubscribeEvent
	public static void onStopUseItem(LivingEntityUseItemEvent.Stop event) {
		if (!BlockingItems.isBlockingItem(event.getItem())) return;
		if (event.getEntity() instanceof ServerPlayer player) {
			CombatStateManager.onShieldReleased(player);
		} else {
			BLOCK_START_TICK.remove(event.getEntity().getUUID());
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			CombatStateManager.tick(player);
		}
	}

	/**
	 * Runs at highest priority so an armed special can claim the swing first. When it does, the
	 * event is cancelled and the ordinary attack request is skipped.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onAttackEntity(AttackEntityEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			if (SpecialEnergyHandler.tryExecuteArmedSpecial(player, event.getTarget())) {
				event.setCanceled(true);
				return;
			}
			CombatStateManager.requestAttack(player);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		if (event.getSource().getEntity() instanceof ServerPlayer player) {
			// Only hits where the player is also the direct entity count, so damage from a
			// projectile the player fired does not register here as an attack. This listener never
			// cancels the damage.
			if (event.getSource().getDirectEntity() != player) return;
			CombatStateManager.requestAttack(player);
		}
	}

	@SubscribeEvent
	public static void onShieldBlock(LivingShieldBlockEvent event) {
		LivingEntity blocker = event.getEntity();
		ItemStack useStack = blocker.getUseItem();

		// A block with nothing in use is refused, so the properties resolved below always come
		// from the stack actually raised.
		if (useStack.isEmpty()) {
			event.setBlocked(false);
			return;
		}

		// ── 1. Gate on phase + defence requirement (player blockers) ─────────────
		if (blocker instanceof ServerPlayer player) {
			// Holding the item up is not enough: a player must be in the BLOCKING phase, and the
			// defence requirement is checked again here as well as at raise time.
			if (CombatStateManager.getPhase(player) != CombatPhase.BLOCKING) {
				event.setBlocked(false);
				return;
			}
			if (!hasRequiredDefence(player, useStack)) {
				event.setBlocked(false);
				return;
			}
		}

		DamageSource source = event.getDamageSource();

		// ── 2. Eligibility ───────────────────────────────────────────────────────
		if (!isParryable(source)) {
			event.setBlocked(false);
			return;
		}

		float originalDamage = event.getOriginalBlockedDamage();
		IShieldProperties props = IShieldProperties.resolve(useStack.getItem());

		// ── 3. Perfect block: full negation + counter ────────────────────────────
		if (isPerfectBlock(blocker, props.getPerfectBlockWindowTicks())) {
			// Setting the blocked amount to the full original damage lets nothing through. The
			// counter effects then depend only on whether the direct entity was a projectile.
			event.setBlockedDamage(originalDamage);
			boolean ranged = isRangedAttack(source.getDirectEntity());
			triggerPerfectBlockEffects(blocker, source.getEntity(), props, ranged);
			return;
		}

		// ── 4. Normal block: reduce by blockPercent + flatBonus ──────────────────
		float damageThatGetsThrough = originalDamage * (1.0F - props.getBlockPercent());
		// Example: 10 damage with blockPercent 0.6 and flatBonus 2 gives 10 × 0.4 = 4, minus 2 = 2
		// through, so 8 is blocked. With flatBonus 5, the 4 − 5 clamps to 0 and all 10 is blocked.
		damageThatGetsThrough = Math.max(0.0F, damageThatGetsThrough - props.getFlatBonus());
		float newBlockedAmount = originalDamage - damageThatGetsThrough;
		event.setBlockedDamage(newBlockedAmount);
	}

	/**
	 * The tag check comes first, so even a living attacker or projectile is refused when its
	 * damage type is tagged unparryable.
	 */
	private static boolean isParryable(DamageSource source) {
		// Damage types tagged as unparryable bypass shields entirely.
		if (source.is(ModDamageTypeTags.UNPARRYABLE)) {
			return false;
		}
		Entity direct = source.getDirectEntity();
		if (direct == null) {
			// No direct entity — not parryable.
			return false;
		}
		// Living attacker or projectile — parryable.
		// Melee without projectile where direct == entity also falls here (mob swings at player).
		return direct instanceof LivingEntity || direct instanceof Projectile;
	}

	// ── Utility: scrubs per-entity state ─────────────────────────────────────────
	public static void clearTransientState(UUID uuid) {
		// Only touches the non-player start-tick map; a player's blocking state in
		// CombatStateManager is left as it is.
		BLOCK_START_TICK.remove(uuid);
	}

	// ── Server-side handling of a shield-drop hint ────────────────────────────────
	public static void handleShieldDrop(ServerPlayer player) {
		// If a special is armed, the drop hint executes the special instead of being a plain attack.
		if (SpecialEnergyHandler.tryExecuteArmedSpecial(player, null)) return;

		CombatStateManager.requestAttackFromClientHint(player);
	}

	// ── Called from ShieldRaiseRequestPacket.handle() on the server ──────────────
	public static void handleShieldRaiseRequest(ServerPlayer player) {
		// The checks mirror onStartUseItem and run before startUsingItem, so an ineligible request
		// changes nothing. The main hand is tried before the off hand, and a player already using
		// any item is left alone.
		InteractionHand hand = getShieldHand(player);
		if (hand == null) return;
		ItemStack stack = player.getItemInHand(hand);
		if (!CombatStateManager.canStartBlocking(player, stack)) return;
		if (!hasRequiredDefence(player, stack)) return;
		if (player.isUsingItem()) return;

		// Vanilla handles movement penalty, item sync, and blocking flags.
		player.startUsingItem(hand);
	}

	// ── Shared helpers ────────────────────────────────────────────────────────────
	public static boolean hasRequiredDefence(ServerPlayer player, ItemStack stack) {
		if (stack.isEmpty()) return false;

		int required = IShieldProperties.resolve(stack.getItem()).getRequiredDefenceLevel();
		// A required level of 1 or less counts as no requirement, and the skill level is not
		// looked up. For example, required 20 lets a level-20 player block but not a level-19 one.
		return required <= 1 || CombatSkill.DEFENCE_LEVEL.getLevel(player) >= required;
	}

	private static boolean isRangedAttack(Entity directEntity) {
		return directEntity instanceof Projectile;
	}

	/**
	 * Non-player example: a start tick of 100 and a 5-tick window give a perfect block at game
	 * time 105 (elapsed 5) but not at 106. An entity with no recorded start is never perfect.
	 */
	private static boolean isPerfectBlock(LivingEntity blocker, long windowTicks) {
		if (blocker instanceof ServerPlayer player) {
			return CombatStateManager.isWithinPerfectWindow(player, windowTicks);
		}
		// Non-player fallback: track block start ourselves
		Long startTick = BLOCK_START_TICK.get(blocker.getUUID());
		if (startTick == null) return false;
		long elapsed = blocker.level().getGameTime() - startTick;
		return elapsed <= windowTicks;
	}

	/**
	 * Counter damage and knockback apply only to a living melee attacker. Knockback runs even when
	 * counterDamage is 0, and its x/z offsets point from the attacker toward the blocker.
	 * Particles and sound play on every perfect block, ranged ones included.
	 */
	private static void triggerPerfectBlockEffects(LivingEntity blocker, Entity rawAttacker,
										   IShieldProperties props, boolean isRangedAttack) {
		Level level = blocker.level();

		// Melee perfect block only: damage + knockback. Ranged perfect block is fully negated but non-punishing.
		if (!isRangedAttack && rawAttacker instanceof LivingEntity attacker) {
			float counterDamage = props.getCounterDamage();
			if (counterDamage > 0.0F) {
				attacker.hurt(level.damageSources().magic(), counterDamage);
			}
			attacker.knockback(
					PERFECT_KNOCKBACK_STRENGTH,
					blocker.getX() - attacker.getX(),
					blocker.getZ() - attacker.getZ(),
					level.damageSources().magic(),
					counterDamage, // reuse as knockback intensity input
					false
			);
		}

		// Critical-hit burst particles.
		if (level instanceof ServerLevel serverLevel) {
			double px = blocker.getX();
			// The burst is centred at half the blocker's bounding-box height; sendParticles is
			// only available on ServerLevel, hence the check above.
			double py = blocker.getY() + blocker.getBbHeight() * 0.5D;
			double pz = blocker.getZ();
			serverLevel.sendParticles(ParticleTypes.CRIT, px, py, pz, 30, 0.3D, 0.3D, 0.3D, 0.1D);
		}

		// Perfect-block sound cue.
		level.playSound(null, blocker.blockPosition(), ModSounds.SHIELD_COUNTER.get(),
				SoundSource.PLAYERS, 1.0F, 1.0F);
	}

	// ── Utility ───────────────────────────────────────────────────────────────────
	private static InteractionHand getShieldHand(ServerPlayer player) {
		// Returns the main hand when both hands hold a blocking item, and null when neither does.
		ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);
		if (BlockingItems.isBlockingItem(main)) return InteractionHand.MAIN_HAND;
		ItemStack off = player.getItemInHand(InteractionHand.OFF_HAND);
		if (BlockingItems.isBlockingItem(off)) return InteractionHand.OFF_HAND;
		return null;
	}
}
