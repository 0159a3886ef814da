/*
 * Performs one jab with a piercing weapon on the server. It scans from the wielder out to the
 * weapon's maximum reach and damages each living entity found with the wielder's attack damage.
 * Targets nearer than the weapon's real range are flagged for a reduced damage multiplier. Each
 * hit and the later durability cost are wrapped in callables, which are posted as
 * TrackedActionExecutionEvent first for players and run directly for other wielders. The attack
 * hooks, sound and swing follow whether or not anything was hit.
 */
package net.garlelin.rpgmythos;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Handles the manual jab loop for the vanilla Spear.
 *
 * Scans the item's AttackRange from zero distance, so targets closer
 * than the real minimum reach are still hit, at reduced damage.
 */
public class SpearJabHandler {

    /**
     * Multiplier handed to CombatRollHandler for a target that sits closer than the weapon's
     * minimum reach.
     */
    private static final float UNDER_MIN_RANGE_PENALTY = 0.1f;

    public static void handleJab(
            PiercingWeapon piercingWeapon,
            LivingEntity attacker,
            EquipmentSlot hand) {

        if (!(attacker.level() instanceof ServerLevel serverLevel))
            return;

        // The weapon is taken from the given slot, and it supplies the range, damage source and
        // durability.
        ItemStack weaponItem = attacker.getItemBySlot(hand);

        // Deny action if player level is locked
        if (attacker instanceof Player player
                && WeaponLevelRequirementHandler.isWeaponLevelBlocked(player, weaponItem))
            return;

        AttackRange realRange = attacker.getAttackRangeWith(weaponItem);

        // Collect targets from zero distance up to the real maximum reach
        AttackRange scanRange = new AttackRange(0, realRange.maxReach(),
                0, realRange.maxCreativeReach(),
                realRange.hitboxMargin(), realRange.mobFactor());

        // Read once from the wielder's attack damage attribute and used unchanged for every target
        // of this jab.
        float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource damageSource = weaponItem.getDamageSource(attacker);
        boolean hitSomething = false;

        // A block-hit result becomes an empty list, so nothing is damaged when the scan ends on a
        // block.
        Collection<EntityHitResult> hits = ProjectileUtil.getHitEntitiesAlong(
                attacker,
                scanRange,
                e -> PiercingWeapon.canHitEntity(attacker, e),
                ClipContext.Block.COLLIDER)
                .map(blockHit -> List.<EntityHitResult>of(), entityHits -> entityHits);

        for (EntityHitResult hitResult : hits) {
            Entity entity = hitResult.getEntity();
            // Dragon parts are replaced by the dragon, so the dragon itself takes the hit.
            if (entity instanceof EnderDragonPart dragonPart) {
                entity = dragonPart.parentMob;
            }

            if (!(entity instanceof LivingEntity target))
                continue;

            // Condition: Is target outside the real weapon range (closer than its minimum reach)?
            boolean underMinRange = !realRange.isInRange(attacker, target.getBoundingBox(), 0);
            // The multiplier is stored against the wielder's UUID before the hurt call, so it is
            // already set when damage is dealt to this target.
            if (underMinRange)
                CombatRollHandler.setPendingDamageMultiplier(attacker.getUUID(), UNDER_MIN_RANGE_PENALTY);

            // Damage target handled safely
            final LivingEntity finalTarget = target;
            var hitLogic = (java.util.concurrent.Callable<Boolean>) () -> {
                // Knockback and dismount only follow a successful hurt call. Here they depend on
                // the weapon's fixed flags rather than on speed-based conditions.
                boolean hurt = finalTarget.hurtServer(serverLevel, damageSource, damage);
                if (hurt) {
                    if (piercingWeapon.dealsKnockback()) {
                        double dx = finalTarget.getX() - attacker.getX();
                        double dz = finalTarget.getZ() - attacker.getZ();
                        double dist = Math.sqrt(dx * dx + dz * dz);
                        // Below 0.001 the offset is left unnormalized to avoid dividing by almost
                        // zero.
                        if (dist > 0.001) {
                            dx /= dist;
                            dz /= dist;
                        }
                        float knockbackStrength = EnchantmentHandler.modifyKnockback(serverLevel, weaponItem, finalTarget, damageSource, 0.4f);
                        // The negated offset makes knockback push the target away from the
                        // wielder.
                        finalTarget.knockback(knockbackStrength,
                                -dx, -dz, damageSource, 1.0F, false);
                    }
                    if (piercingWeapon.dismounts() && finalTarget.isPassenger()) {
                        finalTarget.stopRiding();
                    }
                }
                return hurt;
            };

            boolean dealt = false;
            if (attacker instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                final TrackedActionExecutionEvent event = new TrackedActionExecutionEvent(serverPlayer, weaponItem,
                        hitLogic);
                net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
                // A cancelled event is counted as dealt without running the callable here. A
                // listener can run it through the event's executeAction.
                dealt = event.isCanceled() || safeCall(hitLogic);
            } else {
                dealt = safeCall(hitLogic);
            }

            hitSomething |= dealt;
        }

        // These wielder hooks run on every jab, hit or miss.
        attacker.onAttack();
        attacker.postPiercingAttack();

        // The hit sound and durability cost happen once per jab, not once per target.
        if (hitSomething) {
            piercingWeapon.makeHitSound(attacker);

            // Trigger durability break securely
            if (attacker instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                var breakLogic = (java.util.concurrent.Callable<Boolean>) () -> {
                    weaponItem.hurtAndBreak(1, attacker, net.minecraft.world.InteractionHand.MAIN_HAND);
                    return true;
                };
                final TrackedActionExecutionEvent breakEvent = new TrackedActionExecutionEvent(serverPlayer,
                        weaponItem, breakLogic);
                net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(breakEvent);
                // Unlike the hit events, cancelling this event means the durability point is not
                // taken.
                if (!breakEvent.isCanceled()) {
                    safeCall(breakLogic);
                }
            } else {
                weaponItem.hurtAndBreak(1, attacker, net.minecraft.world.InteractionHand.MAIN_HAND);
            }
        }

        // The jab sound and swing run on every jab regardless of hits.
        piercingWeapon.makeSound(attacker);
        attacker.swing(InteractionHand.MAIN_HAND, net.minecraft.world.item.component.SwingAnimation.DEFAULT, true);
    }

    /**
     * Exceptions count as no hit, so the loop and the rest of the jab continue.
     */
    private static boolean safeCall(java.util.concurrent.Callable<Boolean> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return false;
        }
    }
}
