/*
 * Runs one server tick of a held spear charge. It checks that the wielder may use the item and
 * works out how far into the charge it is. It then scans entities along the attack range and tests
 * the weapon's damage conditions against closing speed for each new living target. Each qualifying
 * hit is wrapped in a callable that deals damage equal to the relative speed, then knockback and
 * dismount by their own conditions. For players the callable is first posted as a
 * TrackedActionExecutionEvent, and for other wielders it runs directly.
 */
package net.garlelin.rpgmythos;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * For players: posts a TrackedActionExecutionEvent so listeners
 * can cancel or handle the tracked action.
 */
public class SpearDamageHandler {

    /**
     * Collects all entities along the spear's reach this tick and damages them.
     * Supports server-side tracked action suppression (locks/cancels)
     * for players via TrackedActionExecutionEvent.
     */
    public static void handleDamageTick(
            KineticWeapon kineticWeapon,
            ItemStack stack,
            int ticksRemaining,
            LivingEntity livingEntity,
            EquipmentSlot equipmentSlot) {

        // Client-side calls return at once, so damage, knockback and stab memory only change on
        // the server.
        if (!(livingEntity.level() instanceof ServerLevel serverLevel))
            return;

        // Deny action if player level is locked
        if (livingEntity instanceof Player player && WeaponLevelRequirementHandler.isWeaponLevelBlocked(player, stack))
            return;

        // Ticks spent using the item, minus the weapon's windup. With a use duration of 72000 and
        // 71990 ticks remaining, 10 ticks have passed, and a delay of 4 leaves ticksUsed at 6.
        // Nothing happens until the delay has passed.
        int ticksUsed = stack.getUseDuration(livingEntity) - ticksRemaining;
        if (ticksUsed < kineticWeapon.delayTicks())
            return;
        ticksUsed -= kineticWeapon.delayTicks();
        // This copy is kept for the callable below, because ticksUsed is reassigned and so can't
        // be captured by the lambda.
        final int finalTicksUsed = ticksUsed;

        Vec3 attackerLookVector = livingEntity.getLookAngle();
        Vec3 attackerMotion = KineticWeapon.getMotion(livingEntity);
        // The wielder's speed along its own look direction, which is negative when moving
        // backwards.
        double attackerSpeedProjection = attackerLookVector.dot(attackerMotion);
        // Scale passed to every condition test: players count in full and any other wielder at a
        // fifth.
        float actionFactor = livingEntity instanceof Player ? 1.0F : 0.2F;

        AttackRange attackRange = livingEntity.getAttackRangeWith(stack);
        boolean anyAffected = false;

        // When the scan's result is a block hit it maps to an empty list, so no entity is
        // processed this tick.
        Collection<EntityHitResult> hits = ProjectileUtil.getHitEntitiesAlong(
                livingEntity,
                attackRange,
                e -> PiercingWeapon.canHitEntity(livingEntity, e),
                ClipContext.Block.COLLIDER)
                .map(blockHit -> List.<EntityHitResult>of(), entityHits -> entityHits);

        for (EntityHitResult hitResult : hits) {
            Entity entity = hitResult.getEntity();
            // Dragon body parts are swapped for the dragon itself, so the cooldown and damage
            // apply to the whole mob.
            if (entity instanceof EnderDragonPart dragonPart) {
                entity = dragonPart.parentMob;
            }

            if (!(entity instanceof LivingEntity target))
                continue;

            // Skip if recently hit
            if (livingEntity.wasRecentlyStabbed(target, kineticWeapon.contactCooldownTicks()))
                continue;
            // The target is recorded before the damage conditions are tested, so it is recorded
            // even when no damage follows.
            livingEntity.rememberStabbedEntity(target);

            Vec3 targetMotion = KineticWeapon.getMotion(target);
            double targetSpeedProjection = attackerLookVector.dot(targetMotion);
            // Closing speed, clamped at zero. With the wielder at 0.8 along its look and the
            // target moving 0.3 the same way, this is 0.5. A target coming toward it at 0.2 gives
            // 1.0, and a target pulling away faster gives 0. This value is also the damage dealt.
            double relativeSpeed = Math.max(0.0, attackerSpeedProjection - targetSpeedProjection);

            // Evaluate conditions without sound
            boolean dealsDamage = kineticWeapon.damageConditions().isPresent() &&
                    kineticWeapon.damageConditions().get().test(
                            ticksUsed,
                            attackerSpeedProjection,
                            relativeSpeed,
                            actionFactor);

            // A weapon with no damage conditions never deals damage.
            if (!dealsDamage)
                continue;

            // Apply damage
            DamageSource damageSource = livingEntity.damageSources().source(ModDamageTypes.KINETIC_SPEAR,
                    livingEntity);

            // Create callable for safe hurt and side effects
            var hitLogic = (Callable<Boolean>) () -> {
                // Damage equals relativeSpeed, so hits at low closing speed are weak. Knockback
                // and dismount are tried only when the hurt call reports success.
                boolean hurt = target.hurtServer(serverLevel, damageSource, (float) relativeSpeed);
                if (hurt) {
                    // Play local sound, then evaluate knockback and dismount conditions
                    kineticWeapon.makeLocalHitSound(livingEntity);

                    boolean dealsKnockback = kineticWeapon.knockbackConditions().isPresent() &&
                            kineticWeapon.knockbackConditions().get().test(
                                    finalTicksUsed,
                                    attackerSpeedProjection,
                                    relativeSpeed,
                                    actionFactor);

                    if (dealsKnockback) {
                        double dx = target.getX() - livingEntity.getX();
                        double dz = target.getZ() - livingEntity.getZ();
                        // Horizontal distance. Below 0.001 the offset is left unscaled to avoid
                        // dividing by almost zero.
                        double dist = Math.sqrt(dx * dx + dz * dz);
                        if (dist > 0.001) {
                            dx /= dist;
                            dz /= dist;
                        }
                        float knockbackStrength = EnchantmentHandler.modifyKnockback(serverLevel, stack, target, damageSource, 0.4f);
                        // knockback pushes opposite to the vector it is given, so passing the
                        // negated offset pushes the target away from the wielder.
                        target.knockback(knockbackStrength, -dx, -dz, damageSource, 1.0F,
                                false);
                    }

                    boolean dealsDismount = kineticWeapon.dismountConditions().isPresent() &&
                            kineticWeapon.dismountConditions().get().test(
                                    finalTicksUsed,
                                    attackerSpeedProjection,
                                    relativeSpeed,
                                    actionFactor);

                    if (dealsDismount && target.isPassenger()) {
                        target.stopRiding();
                    }
                }
                return hurt;
            };

            boolean dealt = false;

            // Respect tracking locks for players
            if (livingEntity instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                final TrackedActionExecutionEvent event = new TrackedActionExecutionEvent(serverPlayer, stack,
                        hitLogic);
                net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
                // A cancelled event is counted as dealt without the callable being run here. The
                // event carries the callable, so a listener can run it through executeAction. An
                // uncancelled event runs it now.
                dealt = event.isCanceled() || safeCall(hitLogic);
            } else {
                // Mobs deal damage/effects immediately
                dealt = safeCall(hitLogic);
            }

            if (dealt)
                anyAffected = true;
        }

        if (anyAffected) {
            // Sent at most once per tick, however many targets were hit.
            livingEntity.level().broadcastEntityEvent(livingEntity, (byte) 2);
        }
    }

    /**
     * Any exception from the hit logic is reported as no hit, so one failing target doesn't stop
     * the loop over the rest.
     */
    private static boolean safeCall(Callable<Boolean> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return false;
        }
    }
}
