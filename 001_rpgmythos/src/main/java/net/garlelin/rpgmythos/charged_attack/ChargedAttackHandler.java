/*
 * Runs server-side charged melee attacks: a sword gets a cone sweep and an axe gets a
 * shield-breaking strike. A tick packet routes through handleChargeTick, which records the game
 * time per player UUID on the first tick, checks the weapon level requirement and strikes at once.
 * A release packet routes through handleRelease, which compares elapsed ticks with the weapon's
 * charge ticks and then fires either the bonus cone AoE or the shield-disable hit. Two static maps
 * keyed by player UUID carry the charge start and the sword's primary target between these calls,
 * and release and logout clear them. Each strike wraps its damage in a Callable, posts it in a
 * TrackedActionExecutionEvent, and runs it only when no listener cancels.
 */
package net.garlelin.rpgmythos.charged_attack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.garlelin.rpgmythos.CombatRollHandler;
import net.garlelin.rpgmythos.EnchantmentHandler;
import net.garlelin.rpgmythos.IAxeChargedWeapon;
import net.garlelin.rpgmythos.IChargedWeapon;
import net.garlelin.rpgmythos.TrackedActionExecutionEvent;
import net.garlelin.rpgmythos.WeaponLevelRequirementHandler;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class ChargedAttackHandler {

    /**
     * Blocks added above and below the player's box when searching for cone targets; horizontally
     * the box grows by the weapon's range instead.
     */
    private static final double AOE_VERTICAL_INFLATE = 1.5;
    /**
     * Multiplier handed to CombatRollHandler for the axe's charged release hit, against 1.0 for
     * both initial hits.
     */
    private static final float AXE_CHARGED_DAMAGE_MULTIPLIER = 1.25f;

    /**
     * Sentinel defaults for vanilla items that gain charged-attack eligibility.
     */
    private enum DefaultChargedWeapon implements IChargedWeapon {
        /**
         * Used for any sweep-capable item that does not implement IChargedWeapon: 10 ticks to
         * charge, 5-block reach, a 90 degree cone (45 degrees either side of the view) and
         * secondary hits at 0.5 of the multiplier.
         */
        INSTANCE;

        @Override
        public int getChargeTicks() {
            return 10;
        }

        @Override
        public double getAoeRange() {
            return 5.0;
        }

        @Override
        public float getAoeConeDegrees() {
            return 90f;
        }

        @Override
        public float getSecondaryDamageFalloff() {
            return 0.5f;
        }
    }

    /**
     * Fallback for items in the axes tag that do not implement IAxeChargedWeapon: 10 ticks to
     * charge, a 4-block look ray, and a 100-tick shield cooldown (5 seconds at 20 ticks per
     * second).
     */
    private enum DefaultAxeChargedWeapon implements IAxeChargedWeapon {
        INSTANCE;

        @Override
        public int getChargeTicks() {
            return 10;
        }

        @Override
        public double getRange() {
            return 4.0;
        }

        @Override
        public int getShieldDisableTicks() {
            return 100;
        }
    }

    /**
     * Eligibility comes from the SWORD_SWEEP ability, not the interface, so an IChargedWeapon item
     * that cannot sweep still resolves to null.
     */
    private static IChargedWeapon resolveSword(ItemStack stack) {
        if (stack.isEmpty()) return null;
        if (!stack.canPerformAction(ItemAbilities.SWORD_SWEEP)) return null;
        Item item = stack.getItem();
        return item instanceof IChargedWeapon custom ? custom : DefaultChargedWeapon.INSTANCE;
    }

    /**
     * Eligibility comes from the axes tag; the interface only supplies custom values for tagged
     * items.
     */
    private static IAxeChargedWeapon resolveAxe(ItemStack stack) {
        if (stack.isEmpty()) return null;
        if (!stack.is(ItemTags.AXES)) return null;
        Item item = stack.getItem();
        return item instanceof IAxeChargedWeapon custom
            ? custom
            : DefaultAxeChargedWeapon.INSTANCE;
    }

    /**
     * Always cancels vanilla sweep attack; the charged attack replaces it with a cone AoE
     * (primary target at full damage, secondary targets scaled by the secondary damage falloff).
     */
    @SubscribeEvent
    public static void onSweepAttack(SweepAttackEvent event) {
        event.setSweeping(false);
    }

    /**
     * Called from ChargedAttackTickPacket.
     * First tick: apply weapon level check, then perform the initial hit immediately.
     * Subsequent ticks only keep the recorded charge start.
     */
    public static void handleChargeTick(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        IChargedWeapon swordProps = resolveSword(stack);
        // Swords take precedence, so an item that can sweep and is also tagged as an axe is always
        // handled as a sword.
        IAxeChargedWeapon axeProps = swordProps == null ? resolveAxe(stack) : null;
        if (swordProps == null && axeProps == null) return;

        UUID uuid = player.getUUID();
        // An entry in the map marks an active charge, and it stays until handleRelease or logout
        // removes it.
        boolean firstTick = !CHARGE_START_TICK.containsKey(uuid);

        // A blocked player gets no entry, so every later tick repeats this check and returns, and
        // the matching release finds nothing to do.
        if (firstTick && WeaponLevelRequirementHandler.isWeaponLevelBlocked(player, stack)) return;

        long now = player.level().getGameTime();
        // putIfAbsent keeps the first tick's time, so repeated tick packets do not restart the
        // charge.
        CHARGE_START_TICK.putIfAbsent(uuid, now);

        // The initial strike happens once per charge, however long the button is then held.
        if (firstTick) {
            if (swordProps != null) {
                performInitialSwordHit(player, swordProps);
            } else {
                performInitialAxeHit(player, axeProps);
            }
        }
    }

    /**
     * Called from ChargedAttackReleasePacket — LMB released server-side.
     * Sword: if fully charged, dispatch the sweep AoE hitting enemies in cone not already hit in the
     * initial strike; if insufficient, cancel. Axe: if fully charged, dispatch shield-disable burst.
     */
    public static void handleRelease(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // Removing the entry up front makes a duplicate release packet fall into the null branch
        // below.
        Long startTick = CHARGE_START_TICK.remove(uuid);
        if (startTick == null) {
            // Drops any stale primary target so it cannot be excluded from a later charge's AoE.
            CHARGE_PRIMARY_TARGET.remove(uuid);
            return; // charge never started — nothing to release
        }

        ItemStack stack = player.getMainHandItem();
        // Example: a charge starting at game time 1000 and released at 1012 gives 12, which meets
        // the default 10 ticks and fires the release effect.
        long elapsed = player.level().getGameTime() - startTick;

        IChargedWeapon swordProps = resolveSword(stack);
        // The weapon is resolved again from the current main hand, so the charge ticks of whatever
        // is held at release decide the outcome.
        if (swordProps != null) {
            if (elapsed >= swordProps.getChargeTicks()) {
                performBonusAoe(player, swordProps);
            } else {
                // An under-charged sword release consumes the recorded primary target without
                // striking again.
                CHARGE_PRIMARY_TARGET.remove(uuid);
            }
            return;
        }

        IAxeChargedWeapon axeProps = resolveAxe(stack);
        if (axeProps != null && elapsed >= axeProps.getChargeTicks()) {
            performShieldDisable(player, axeProps);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().getUUID();
        CHARGE_START_TICK.remove(uuid);
        CHARGE_PRIMARY_TARGET.remove(uuid);
    }

    // ---- Sword charged attack --------------------------------------------

    private static void performInitialSwordHit(ServerPlayer player, IChargedWeapon props) {
        // The list is sorted best-aligned first, so the primary target is the one nearest the
        // centre of the view.
        List<LivingEntity> targets = findConeTargets(player, props.getAoeRange(), props.getAoeConeDegrees());
        if (targets.isEmpty()) return;
        LivingEntity primary = targets.get(0);
        // The same Callable is given to event listeners and, if none cancels, run below, so a
        // listener sees exactly the hit that would happen.
        var attackLogic = (java.util.concurrent.Callable<Boolean>) () -> {
            boolean hurt = hurtAndKnockback(player, primary, player.damageSources().playerAttack(player), 1.0f);
            if (hurt) {
                damageWeaponOnHit(player);
                // The primary is recorded only on a successful hurt, so a target that took no
                // damage stays eligible for the release AoE.
                CHARGE_PRIMARY_TARGET.put(player.getUUID(), primary.getUUID());
            }
            return hurt;
        };
        var event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            // Any exception thrown by the attack logic is discarded here, leaving the charge state
            // as it was.
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    private static void performBonusAoe(ServerPlayer player, IChargedWeapon props) {
        // Removing the entry consumes it whether or not the AoE hits anything.
        UUID alreadyHitUuid = CHARGE_PRIMARY_TARGET.remove(player.getUUID());
        List<LivingEntity> targets = findConeTargets(player, props.getAoeRange(), props.getAoeConeDegrees());
        // The primary is excluded only when someone else is in the cone; a lone primary is struck
        // again, at the falloff multiplier.
        if (alreadyHitUuid != null && targets.size() > 1) {
            targets.removeIf(e -> e.getUUID().equals(alreadyHitUuid));
        }

        ServerLevel level = player.level();
        // Swing, sound and particles play on every full release, including when the cone is empty.
        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.PLAYER_ATTACK_SWEEP, player.getSoundSource(), 1.0f, 1.0f);
        // The particle sits 1.5 blocks ahead along the yaw: yaw 0 places it at z plus 1.5, yaw 90
        // at x minus 1.5.
        double x = player.getX() + (-Math.sin(Math.toRadians(player.getYRot()))) * 1.5;
        double y = player.getY(0.5);
        double z = player.getZ() + Math.cos(Math.toRadians(player.getYRot())) * 1.5;
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, x, y, z, 1, 0, 0, 0, 0);

        if (targets.isEmpty()) return;

        DamageSource damageSource = player.damageSources().playerAttack(player);
        // Every AoE target, including a repeated lone primary, takes this sum of the weapon
        // falloff and the Sweeping Edge bonus as its multiplier.
        float effectiveFalloff = props.getSecondaryDamageFalloff()
            + EnchantmentHandler.getSweepingEdgeFalloffBonus(player, player.getMainHandItem());
        var attackLogic = (java.util.concurrent.Callable<Boolean>) () -> {
            boolean anyHit = false;
            for (LivingEntity target : targets) {
                // Every target is attempted even if earlier ones fail, and the weapon loses
                // durability once per release, not once per target.
                if (hurtAndKnockback(player, target, damageSource, effectiveFalloff)) {
                    anyHit = true;
                }
            }
            if (anyHit) damageWeaponOnHit(player);
            return anyHit;
        };
        var event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    private static List<LivingEntity> findConeTargets(ServerPlayer player, double range, float coneDegrees) {
        // Any level that is not a ServerLevel yields an empty list, so callers treat it as no
        // targets.
        if (!(player.level() instanceof ServerLevel serverLevel)) return new ArrayList<>();
        // The box is only a coarse filter; the exact distance test below trims its corners.
        AABB searchArea = player.getBoundingBox().inflate(range, AOE_VERTICAL_INFLATE, range);
        Vec3 look = player.getLookAngle();
        // Pitch is ignored, so aiming up or down still sweeps the horizontal arc in front of the
        // player.
        Vec3 horizontalLook = new Vec3(look.x, 0, look.z).normalize();
        // With the default 90 degrees the half-angle is 45 and the threshold about 0.707: a target
        // 30 degrees off (dot 0.866) passes and one 60 degrees off (dot 0.5) is skipped.
        double cosThreshold = Math.cos(Math.toRadians(coneDegrees / 2.0));

        Map<LivingEntity, Double> alignment = new HashMap<>();
        List<LivingEntity> inCone = new ArrayList<>();

        for (LivingEntity candidate : serverLevel.getEntitiesOfClass(LivingEntity.class, searchArea)) {
            if (candidate == player) continue;
            // The distance is measured between entity positions, so the range is a true radius,
            // not the square box.
            if (player.distanceTo(candidate) > range) continue;

            double dx = candidate.getX() - player.getX();
            double dz = candidate.getZ() - player.getZ();
            // An entity directly above or below has no horizontal direction to compare, so it is
            // skipped.
            if (dx == 0 && dz == 0) continue;

            Vec3 directionTo = new Vec3(dx, 0, dz).normalize();
            double dot = horizontalLook.dot(directionTo);
            if (dot < cosThreshold) continue;

            inCone.add(candidate);
            alignment.put(candidate, dot);
        }

        // Best-aligned targets first
        inCone.sort((a, b) -> Double.compare(alignment.get(b), alignment.get(a)));
        return inCone;
    }

    // ---- Axe charged attack ----------------------------------------------

    private static void performInitialAxeHit(ServerPlayer player, IAxeChargedWeapon props) {
        // The axe strikes only the single nearest entity on the look ray, with no cone.
        LivingEntity target = findLookTarget(player, props.getRange());
        if (target == null) return;
        var attackLogic = (java.util.concurrent.Callable<Boolean>) () -> {
            boolean hurt = hurtAndKnockback(player, target, player.damageSources().playerAttack(player), 1.0f);
            if (hurt) damageWeaponOnHit(player);
            return hurt;
        };
        var event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    private static void performShieldDisable(ServerPlayer player, IAxeChargedWeapon props) {
        ServerLevel level = player.level();

        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.PLAYER_ATTACK_KNOCKBACK, player.getSoundSource(), 1.0f, 1.0f);
        // The burst sits 1.5 blocks along the full 3D look vector from the eyes, unlike the sword
        // particle, which sits at mid-body height.
        Vec3 burstPos = player.getEyePosition().add(player.getLookAngle().scale(1.5));
        level.sendParticles(ParticleTypes.CRIT,
            burstPos.x, burstPos.y, burstPos.z,
            12, 0.25, 0.25, 0.25, 0.05);

        // Feedback has already played, so a whiffed charged axe still swings and sparks.
        LivingEntity target = findLookTarget(player, props.getRange());
        if (target == null) return;

        // Blocking state and shield are captured before the event is posted and damage is dealt,
        // so the shield check reflects the target as it was when the release arrived.
        final boolean wasBlocking = target.isBlocking();
        final ItemStack shieldStack = wasBlocking ? target.getUseItem() : ItemStack.EMPTY;

        var attackLogic = (java.util.concurrent.Callable<Boolean>) () -> {
            boolean hurt = hurtAndKnockback(player, target,
                player.damageSources().playerAttack(player), AXE_CHARGED_DAMAGE_MULTIPLIER);
            if (hurt) damageWeaponOnHit(player);

            if (wasBlocking) {
                target.stopUsingItem();
                if (target instanceof Player targetPlayer && !shieldStack.isEmpty()) {
                    // Only player targets get the item cooldown; other blocking entities just stop
                    // using their item.
                    targetPlayer.getCooldowns().addCooldown(shieldStack, props.getShieldDisableTicks());
                }
            }
            return hurt;
        };

        var event = new TrackedActionExecutionEvent(player, player.getMainHandItem(), attackLogic);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            try { attackLogic.call(); } catch (Exception ignored) {}
        }
    }

    // ---- Shared helpers --------------------------------------------------

    private static LivingEntity findLookTarget(ServerPlayer player, double range) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookAngle = player.getLookAngle();
        Vec3 endPos = eyePos.add(lookAngle.scale(range));
        // The box around the ray is padded by one block so that entities whose hitboxes only touch
        // the ray are still collected.
        AABB searchArea = new AABB(eyePos, endPos).inflate(1.0);
        List<Entity> candidates = player.level().getEntities(player, searchArea);
        LivingEntity target = null;
        double closestDistSq = Double.MAX_VALUE;
        for (Entity candidate : candidates) {
            if (candidate instanceof LivingEntity living) {
                // Each hitbox is widened by 0.3 for leniency, and the candidate whose entry point
                // on the ray is nearest the eyes wins; only entity boxes are tested.
                AABB hitBox = candidate.getBoundingBox().inflate(0.3);
                Optional<Vec3> hit = hitBox.clip(eyePos, endPos);
                if (hit.isPresent()) {
                    double distSq = eyePos.distanceToSqr(hit.get());
                    if (distSq < closestDistSq) {
                        closestDistSq = distSq;
                        target = living;
                    }
                }
            }
        }
        return target;
    }

    /**
     * Registers {@code multiplier} as the pending damage multiplier, deals the attacker's attack
     * damage and applies knockback away from the attacker on a hit.
     */
    private static boolean hurtAndKnockback(ServerPlayer player, LivingEntity target,
                                            DamageSource damageSource, float multiplier) {
        // An invulnerable target is skipped before the multiplier is stored, so nothing is left
        // pending for it.
        if (target.isInvulnerable()) return false;

        // The multiplier is stored under the attacker's UUID before the damage call; the base
        // amount below stays the raw attribute value.
        CombatRollHandler.setPendingDamageMultiplier(player.getUUID(), multiplier);
        float amount = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        ServerLevel level = player.level();

        boolean hurt = target.hurtServer(level, damageSource, amount);
        // The attack cooldown resets on every attempt that reaches this point, whether or not
        // damage landed.
        player.resetAttackStrengthTicker();

        if (hurt) {
            double dx = target.getX() - player.getX();
            double dz = target.getZ() - player.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // When the two are nearly stacked the vector stays un-normalized and close to zero,
            // giving almost no horizontal push.
            if (dist > 0.001) {
                dx /= dist;
                dz /= dist;
            }

            ItemStack weapon = player.getMainHandItem();
            // Starts from a base strength of 0.4, which EnchantmentHandler may raise or lower for
            // the weapon and target.
            float knockbackStrength = EnchantmentHandler.modifyKnockback(level, weapon, target, damageSource, 0.4f);
            // Vanilla knockback pushes opposite the given vector, so passing the direction back
            // toward the attacker sends the target away from them.
            target.knockback(knockbackStrength,
                -dx,
                -dz,
                damageSource, 1.0f, false);
        }
        return hurt;
    }

    private static void damageWeaponOnHit(ServerPlayer player) {
        ItemStack weapon = player.getMainHandItem();
        if (weapon.isEmpty()) return;
        // Takes one durability point, and hurtAndBreak handles the item breaking in the main hand.
        weapon.hurtAndBreak(1, player, InteractionHand.MAIN_HAND);
    }

    /**
     * Game time at each player's first charge tick; presence of a key means a charge is in
     * progress.
     */
    private static final Map<UUID, Long> CHARGE_START_TICK = new HashMap<>();
    /**
     * The entity hit by the initial sword strike, keyed by attacker, kept so that the release AoE
     * can skip it when others are present.
     */
    private static final Map<UUID, UUID> CHARGE_PRIMARY_TARGET = new HashMap<>();
}
