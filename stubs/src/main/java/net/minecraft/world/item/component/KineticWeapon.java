// Stand-in for Minecraft's KineticWeapon (rpgmythos stubs): a held-out charge (spear) that hurts what it runs into fast enough.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public record KineticWeapon(int contactCooldownTicks, int delayTicks, Optional<Condition> dismountConditions,
                            Optional<Condition> knockbackConditions, Optional<Condition> damageConditions,
                            float damageMultiplier) {

    /** Ticks the weapon can be held out: the delay, then as long as it can still deal damage. */
    public int computeDamageUseDuration() {
        return delayTicks + damageConditions.map(Condition::maxDurationTicks).orElse(0);
    }

    /** Speed in blocks per second (a mob's mount carries it). */
    public static Vec3 getMotion(Entity entity) {
        Entity moving = !(entity instanceof Player) && entity.isPassenger() ? entity.getVehicle() : entity;
        return moving.getDeltaMovement().scale(20.0);
    }

    /** Sounds are not played in the stand-in. */
    public void makeLocalHitSound(LivingEntity entity) {
    }

    /** Holds while the charge is young enough and fast enough (speeds scaled by the entity's factor). */
    public record Condition(int maxDurationTicks, float minSpeed, float minRelativeSpeed) {

        public static Condition ofAttackerSpeed(int maxDurationTicks, float minSpeed) {
            return new Condition(maxDurationTicks, minSpeed, 0.0F);
        }

        public static Condition ofRelativeSpeed(int maxDurationTicks, float minRelativeSpeed) {
            return new Condition(maxDurationTicks, 0.0F, minRelativeSpeed);
        }

        public boolean test(int ticksUsed, double attackerSpeed, double relativeSpeed, double entityFactor) {
            return ticksUsed <= maxDurationTicks && attackerSpeed >= minSpeed * entityFactor
                    && relativeSpeed >= minRelativeSpeed * entityFactor;
        }
    }
}
