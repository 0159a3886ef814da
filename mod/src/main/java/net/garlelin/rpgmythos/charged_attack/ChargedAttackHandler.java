package net.garlelin.rpgmythos.charged_attack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.garlelin.rpgmythos.AttackReach;
import net.garlelin.rpgmythos.CombatRollHandler;
import net.garlelin.rpgmythos.EnchantmentHandler;
import net.garlelin.rpgmythos.IAxeChargedWeapon;
import net.garlelin.rpgmythos.IChargedWeapon;
import net.garlelin.rpgmythos.TrackedActionExecutionEvent;
import net.garlelin.rpgmythos.WeaponLevelRequirementHandler;
import net.garlelin.rpgmythos.combat.CombatStateManager;
import net.garlelin.rpgmythos.special_attack.SpecialEnergyHandler;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;

/**
 * All state below is static and keyed by player UUID; entries stay until handleRelease or
 * clearTransientState removes them.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class ChargedAttackHandler {

    /**
     * Vertical inflation of the cone-target search box: it reaches 1.5 blocks
     * above and below the player's bounding box.
     */
    private static final double AOE_VERTICAL_INFLATE = 1.5;

    /**
     * Multiplier applied to the charged-axe shield-disable hit. Routed
     * through the pending-damage multiplier.
     */
    private static final float AXE_CHARGED_DAMAGE_MULTIPLIER = 1.25f;

    /**
     * Marks that bonus AOE targets are capped at the holder's attack reach;
     * the cone search is called with {@code enforceReach} set.
     */
    private static final boolean CAP_BONUS_AOE_TO_ATTACK_REACH = true;

    /** Entity-hitbox inflation used for the charged-axe eye ray. */
    private static final double AXE_HITBOX_INFLATE = 0.3;

    /**
     * Server-side: player UUID → gameTime when server first received ticking packet.
     */
    private static final Map<UUID, Long> CHARGE_START_TICK = new HashMap<>();

    /**
     * Server-side: the entity already hit by the initial strike, per charging
     * player. The release bonus AOE excludes this entity when other targets
     * remain.
     */
    private static final Map<UUID, UUID> CHARGE_PRIMARY_TARGET = new HashMap<>();

    // ── Weapon resolution ──────────────────────────────────────────────

    /** Defaults for sweep-capable items that don't implement {@link IChargedWeapon}. */
    private enum DefaultChargedWeapon implements IChargedWeapon {
        /**
         * At 20 ticks per second, 10 ticks is half a second of charge.
         */
        INSTANCE;
        @Override public int getChargeTicks() { return 10; }
        @Override public double getAoeRange() { return 5.0; }
        @Override public float getAoeConeDegrees() { return 90f; }
        @Override public float getSecondaryDamageFalloff() { return 0.5f; }
    }

    /** Defaults for axes-tag items that don't implement {@link IAxeChargedWeapon}. */
    private enum DefaultAxeChargedWeapon implements IAxeChargedWeapon {
        INSTANCE;
        @Override public int getChargeTicks() { return 10; }
        @Override public double getRange() { return 4.0; }
        /**
         * 100 ticks is 5 seconds of shield cooldown.
         */
        @Override public int getShieldDisableTicks() { return 100; }
    }

    /**
     * Resolve a sword-class weapon's charge parameters, or null if the stack is
     * not sword-class. "Sword" is structural — sweep-attack capable. Items
     * implementing {@link IChargedWeapon} supply their own parameters;
     * everything else rides the defaults.
     */
    private static IChargedWeapon resolveSword(ItemStack stack) {
        if (stack.isEmpty()) return null;
        if (!stack.canPerformAction(ItemAbilities.SWORD_SWEEP)) return null;
        var item = stack.getItem();
        // An item's own IChargedWeapon values win over the defaults.
        return item instanceof IChargedWeapon custom ? custom : DefaultChargedWeapon.INSTANCE;
    }

    /**
     * Resolve an axe-class weapon's charge parameters, or null if the stack is
     * not axe-class. "Axe" is structural (the axes item tag); items implementing
     * {@link IAxeChargedWeapon} supply their own parameters.
     */
    private static IAxeChargedWeapon resolveAxe(ItemStack stack) {
        if (stack.isEmpty()) return null;
        if (!stack.is(ItemTags.AXES)) return null;
        var item = stack.getItem();
        return item instanceof IAxeChargedWeapon custom ? custom : DefaultAxeChargedWeapon.INSTANCE;
    }

    /**
     * Cancels vanilla sweeping so our own cone logic is the only AOE that runs.
     */
    @SubscribeEvent
    public static void onSweepAttack(SweepAttackEvent event) {
        event.setSweeping(false);
    }

    // ── Charge tick ────────────────────────────────────────────────────

    /**
     * Called when a {@link ChargedAttackTickPacket} arrives. The client sends this
     * packet only while the key is held, so its presence is itself the "still
     * charging" signal. The server tracks the elapsed charge from the gameTime of
     * the first tick we saw for this player.
     *
     * The tick is first offered to {@link SpecialEnergyHandler#tryExecuteArmedSpecial};
     * if an armed special fires, no charged attack happens this tick.
     */
    public static void handleChargeTick(ServerPlayer player) {
        if (SpecialEnergyHandler.tryExecuteArmedSpecial(player, null)) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        IChargedWeapon swordProps = resolveSword(stack);
        // The sword test runs first, so a stack that can sweep and is also in the axes tag charges
        // as a sword.
        IAxeChargedWeapon axeProps = (swordProps == null) ? resolveAxe(stack) : null;
        if (swordProps == null && axeProps == null) return;

        UUID uuid = player.getUUID();
        // Presence of a start tick is the only "already charging" marker; later ticks only touch
        // the charge until the entry is removed.
        boolean firstTick = !CHARGE_START_TICK.containsKey(uuid);
        long now = player.level().getGameTime();

        if (firstTick) {
            // Weapon level gate first — a blocked weapon cannot even begin a charge.
            if (WeaponLevelRequirementHandler.isWeaponLevelBlocked(player, stack)) return;
            // The combat state decides whether a charge may start at all.
            if (!CombatStateManager.canStartCharging(player)) return;
            CHARGE_START_TICK.put(uuid, now);
            // If the combat state refuses to open the charge, unwind the start
            // tick so the charge is never half-started.
            if (!CombatStateManager.beginCharge(player)) {
                CHARGE_START_TICK.remove(uuid);
                return;
            }
            if (swordProps != null) {
                // The initial hit happens only on the first tick of a charge, never on the ticks
                // that follow.
                performInitialSwordHit(player, swordProps);
            } else {
                performInitialAxeHit(player, axeProps);
            }
        } else {
            // Keep the charge alive in the combat state while the key is held.
            CombatStateManager.touchCharge(player);
        }
    }

    /**
     * Fires the bonus AOE on release (sword) or the shield disable (axe) once the
     * per-weapon {@code getChargeTicks()} threshold has been reached, and clears
     * the player's charge tracking.
     */
    public static void handleRelease(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // End the charge in the combat state before any early return below, so
        // every release path closes it.
        CombatStateManager.finishCharge(player);
        Long startTick = CHARGE_START_TICK.remove(uuid);
        if (startTick == null) {
            CHARGE_PRIMARY_TARGET.remove(uuid);
            return; // player released without receiving a server-side tick
        }

        ItemStack stack = player.getMainHandItem();
        // Elapsed is counted from the first server tick; started at 1000 and released at 1012
        // gives 12, which meets the default 10.
        long elapsed = player.level().getGameTime() - startTick;

        // The weapon is looked up again at release, so the item held now decides which kind of
        // release runs and with what values.
        IChargedWeapon swordProps = resolveSword(stack);
        if (swordProps != null) {
            if (elapsed >= swordProps.getChargeTicks()) {
                performBonusAoe(player, swordProps);
            } else {
                // Released too early — bonus AOE did not fire this cycle.
                CHARGE_PRIMARY_TARGET.remove(uuid);
            }
            return;
        }

        IAxeChargedWeapon axeProps = resolveAxe(stack);
        if (axeProps != null) {
            if (elapsed >= axeProps.getChargeTicks()) {
                performShieldDisable(player, axeProps);
            }
            // else: axe not charged long enough — no burst.
        }
    }

    /**
     * Drops every charge-tracking entry for the given player.
     */
    public static void clearTransientState(UUID uuid) {
        CHARGE_START_TICK.remove(uuid);
        CHARGE_PRIMARY_TARGET.remove(uuid);
    }

    // ── Initial strike ─────────────────────────────────────────────────

    /**
     * Performs the initial charged-attack strike on the first charge tick: the
     * most-centered cone target takes a full hit and is remembered so the
     * release AOE can skip it.
     */
    private static void performInitialSwordHit(ServerPlayer player, IChargedWeapon props) {
        List<LivingEntity> targets = findConeTargets(
                player, props.getAoeRange(), props.getAoeConeDegrees(), /* enforceReach */ true);
        if (targets.isEmpty()) return;

        // The list is sorted most-centered first, so index 0 is the primary target.
        LivingEntity primary = targets.get(0);
        Callable<Boolean> attackLogic = () -> {
            // The initial hit is the primary attack, not an AOE hit: full damage
            // (multiplier 1.0).
            boolean hurt = hurtAndKnockback(player, primary,
                    player.damageSources().playerAttack(player), 1.0f);
            if (hurt) {
                damageWeaponOnHit(player);
                // The primary is remembered only when the hit landed, so a missed or blocked hit
                // leaves nothing to exclude.
                CHARGE_PRIMARY_TARGET.put(player.getUUID(), primary.getUUID());
            }
            return hurt;
        };

        TrackedActionExecutionEvent event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        // A listener that cancels the event stops the hit from running here.
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            // Any exception from the hit is discarded, so the tick still finishes normally.
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    /**
     * Performs the bonus AOE sweep on release after a full charge: every mob
     * inside the cone is hit at the falloff damage multiplier, except the
     * initially struck target, which is skipped when other targets remain. A
     * charged release whose initial hit whiffed (no primary) still sweeps the
     * full cone. The visuals fire whether or not anything is hit.
     */
    private static void performBonusAoe(ServerPlayer player, IChargedWeapon props) {
        // remove consumes the primary, so it cannot carry over into the next charge.
        UUID alreadyHitUuid = CHARGE_PRIMARY_TARGET.remove(player.getUUID());

        List<LivingEntity> targets = findConeTargets(
                player, props.getAoeRange(), props.getAoeConeDegrees(), /* enforceReach */ true);
        // Exclude the already-struck target only when other targets remain. A
        // release with no prior primary hit keeps every target.
        if (alreadyHitUuid != null && targets.size() > 1) {
            // When the primary is the only target left, it is kept and takes the reduced hit
            // again.
            targets.removeIf(e -> e.getUUID().equals(alreadyHitUuid));
        }

        ServerLevel level = player.level();
        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, player.getSoundSource(), 1.0f, 1.0f);
        // The particle sits 1.5 blocks ahead horizontally; at yaw 0 sin is 0 and cos is 1, so it
        // appears 1.5 blocks toward +Z.
        double x = player.getX() + (-Math.sin(Math.toRadians(player.getYRot()))) * 1.5;
        double y = player.getY(0.5);
        double z = player.getZ() + (Math.cos(Math.toRadians(player.getYRot()))) * 1.5;
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, x, y, z, 1, 0, 0, 0, 0);

        if (targets.isEmpty()) return;

        DamageSource damageSource = player.damageSources().playerAttack(player);
        // A Sweeping Edge enchant on the weapon lets the secondary strikes bite
        // harder: the edge reclaims some of what the falloff leaves behind.
        float effectiveFalloff = props.getSecondaryDamageFalloff()
                + EnchantmentHandler.getSweepingEdgeFalloffBonus(player, player.getMainHandItem());

        Callable<Boolean> attackLogic = () -> {
            boolean anyHit = false;
            for (LivingEntity target : targets) {
                if (hurtAndKnockback(player, target, damageSource, effectiveFalloff)) {
                    anyHit = true;
                }
            }
            // A sweep costs one point of durability however many targets it hits.
            if (anyHit) damageWeaponOnHit(player);
            return anyHit;
        };

        TrackedActionExecutionEvent event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    /**
     * Finds all valid targets within a cone area relative to the player's
     * horizontal look direction. When {@code enforceReach} is true, additionally
     * requires each candidate to pass {@link AttackReach#isWithinReach}.
     *
     * Returns targets sorted from most-centered to most-peripheral. The primary
     * (most-centered) target is the first element.
     */
    private static List<LivingEntity> findConeTargets(ServerPlayer player, double range, float coneDegrees, boolean enforceReach) {
        ServerLevel serverLevel = player.level();

        // The box is a rough filter: range on X and Z, 1.5 vertically. The distance check below
        // trims it to a sphere of radius range.
        AABB searchArea = player.getBoundingBox().inflate(range, AOE_VERTICAL_INFLATE, range);
        Vec3 look = player.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0, look.z).normalize();
        // A 90 degree cone gives a half-angle of 45 degrees and a threshold of about 0.707;
        // anything more than 45 degrees off the horizontal look is dropped.
        double cosThreshold = Math.cos(Math.toRadians(coneDegrees / 2.0));

        // Cache per-entity alignment so the sort doesn't recompute it per comparison.
        Map<LivingEntity, Double> alignmentByEntity = new HashMap<>();
        List<LivingEntity> inCone = new ArrayList<>();

        for (LivingEntity candidate : serverLevel.getEntitiesOfClass(LivingEntity.class, searchArea)) {
            if (candidate == player) continue;
            if (player.distanceTo(candidate) > range) continue;
            if (enforceReach && !AttackReach.isWithinReach(player, candidate)) continue;

            double dx = candidate.getX() - player.getX();
            double dz = candidate.getZ() - player.getZ();
            // A candidate straight above or below has no horizontal direction and is skipped.
            if (dx == 0 && dz == 0) continue;

            Vec3 directionTo = new Vec3(dx, 0, dz).normalize();
            double dot = horizontalLook.dot(directionTo);
            if (dot < cosThreshold) continue;

            inCone.add(candidate);
            alignmentByEntity.put(candidate, dot);
        }

        // Sort most-centered first. The first element is the primary target.
        inCone.sort((a, b) -> Double.compare(alignmentByEntity.get(b), alignmentByEntity.get(a)));
        return inCone;
    }

    // ── Axe charge — disable shield ────────────────────────────────────

    /**
     * Initial axe strike on the first charge tick: the entity in the eye ray
     * takes a full hit.
     */
    private static void performInitialAxeHit(ServerPlayer player, IAxeChargedWeapon props) {
        // Unlike the sword, the axe's initial hit records no primary target.
        LivingEntity target = findLookTarget(player, props.getRange());
        if (target == null) return;

        Callable<Boolean> attackLogic = () -> {
            boolean hurt = hurtAndKnockback(player, target,
                    player.damageSources().playerAttack(player), 1.0f);
            if (hurt) damageWeaponOnHit(player);
            return hurt;
        };

        TrackedActionExecutionEvent event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    /**
     * Axe shield-disable on release once the charge threshold has been met. The
     * visual burst fires unconditionally for feedback; the hit and the shield
     * disable only run if a victim is actually in the eye ray. The initial
     * strike was already applied on the first charge tick.
     */
    private static void performShieldDisable(ServerPlayer player, IAxeChargedWeapon props) {
        ServerLevel level = player.level();
        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_KNOCKBACK, player.getSoundSource(), 1.0f, 1.0f);

        // A crit-style particle burst 1.5 blocks along the player's eye ray so the charged
        // swing visually reads as a hit regardless of whether an enemy takes damage.
        Vec3 burstPos = player.getEyePosition().add(player.getLookAngle().scale(1.5));
        level.sendParticles(ParticleTypes.CRIT,
                burstPos.x, burstPos.y, burstPos.z,
                12, 0.25, 0.25, 0.25, 0.05);

        LivingEntity target = findLookTarget(player, props.getRange());
        if (target == null) return;

        boolean wasBlocking = target.isBlocking();
        // Capture the active shield stack BEFORE stopUsingItem clears it — used both
        // to confirm a held shield and to apply the disable cooldown.
        ItemStack shieldStack = wasBlocking ? target.getUseItem() : ItemStack.EMPTY;

        Callable<Boolean> attackLogic = () -> {
            boolean hurt = hurtAndKnockback(player, target,
                    player.damageSources().playerAttack(player),
                    AXE_CHARGED_DAMAGE_MULTIPLIER);
            if (hurt) damageWeaponOnHit(player);

            if (wasBlocking) {
                // This runs when the target was blocking, whether or not hurt is true.
                target.stopUsingItem();
                // Apply the shield-disable cooldown only when the victim is a
                // player; only players have an item cooldown map.
                if (target instanceof Player targetPlayer && !shieldStack.isEmpty()) {
                    targetPlayer.getCooldowns().addCooldown(shieldStack, props.getShieldDisableTicks());
                }
            }
            return hurt;
        };

        TrackedActionExecutionEvent event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    /**
     * Returns the nearest {@link LivingEntity} whose inflated hitbox intersects the
     * player's eye ray, or {@code null} if none does. Closest distSq wins, and
     * {@link AttackReach#isWithinReach} must also pass for each candidate.
     */
    private static LivingEntity findLookTarget(ServerPlayer player, double range) {
        // Clamp the ray to at most 3.3 blocks, whatever the configured `range`.
        double rayLength = Math.min(range, 3.3);
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookAngle = player.getLookAngle();
        Vec3 endPos = eyePos.add(lookAngle.scale(rayLength));

        // The search box covers the ray segment plus 1 block, enough to catch hitboxes grown by
        // AXE_HITBOX_INFLATE that cross the ray.
        AABB searchArea = new AABB(eyePos, endPos).inflate(1.0);
        List<Entity> candidates = player.level().getEntities(player, searchArea);

        LivingEntity target = null;
        double closestDistSq = Double.MAX_VALUE;
        for (Entity candidate : candidates) {
            if (!(candidate instanceof LivingEntity living)) continue;
            if (!AttackReach.isWithinReach(player, living)) continue;

            AABB hitBox = candidate.getBoundingBox().inflate(AXE_HITBOX_INFLATE);
            // clip gives the entry point on the grown hitbox, and its distance from the eye picks
            // the nearest target.
            Optional<Vec3> hit = hitBox.clip(eyePos, endPos);
            if (hit.isPresent()) {
                double distSq = eyePos.distanceToSqr(hit.get());
                if (distSq < closestDistSq) {
                    closestDistSq = distSq;
                    target = living;
                }
            }
        }
        return target;
    }

    /**
     * Single entry point for charged-attack hits — damage + knockback for the
     * hit, then {@code resetAttackStrengthTicker()}. The multiplier is stashed in
     * {@link CombatRollHandler#setPendingDamageMultiplier} before the damage is
     * applied so the hit can be scaled.
     */
    private static boolean hurtAndKnockback(ServerPlayer player, LivingEntity target, DamageSource damageSource, float multiplier) {
        if (target.isInvulnerable()) return false;

        // The multiplier must be stored before hurtServer runs, because the hit it scales happens
        // inside that call.
        CombatRollHandler.setPendingDamageMultiplier(player.getUUID(), multiplier);
        // The base amount is the full attack damage attribute and is not scaled by the attack
        // strength meter.
        float amount = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        ServerLevel level = player.level();
        boolean hurt = target.hurtServer(level, damageSource, amount);

        // The meter resets after every attempt, including ones that did not hurt.
        player.resetAttackStrengthTicker();

        if (hurt) {
            double dx = target.getX() - player.getX();
            double dz = target.getZ() - player.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // When the two are under 0.001 blocks apart horizontally, the raw offsets are used
            // unnormalized, which avoids dividing by almost zero.
            if (dist > 0.001) {
                dx /= dist;
                dz /= dist;
            }
            ItemStack weapon = player.getMainHandItem();
            float knockbackStrength = EnchantmentHandler.modifyKnockback(
                    level, weapon, target, damageSource, 0.4f);
            // knockback takes the direction from the target toward the attacker, so the offsets
            // are negated to push the target away from the player. The base strength is 0.4 before
            // enchantments.
            target.knockback(knockbackStrength, -dx, -dz, damageSource, 1.0f, false);
        }
        return hurt;
    }

    /**
     * Applies one point of durability wear to the player's main-hand weapon for a
     * charged-attack hit, breaking it if it runs out.
     */
    private static void damageWeaponOnHit(ServerPlayer player) {
        ItemStack weapon = player.getMainHandItem();
        if (weapon.isEmpty()) return;
        // One point of wear; hurtAndBreak breaks the weapon when it runs out.
        weapon.hurtAndBreak(1, player, InteractionHand.MAIN_HAND);
    }
}
