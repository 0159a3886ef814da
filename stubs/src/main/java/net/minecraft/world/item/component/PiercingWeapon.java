// Stand-in for Minecraft's PiercingWeapon (rpgmythos stubs): a jab (spear) that hits every entity along its reach.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record PiercingWeapon(boolean dealsKnockback, boolean dismounts) {

    /** Living, hittable, not invulnerable and not the attacker or its vehicle. */
    public static boolean canHitEntity(Entity attacker, Entity target) {
        return target != attacker && target.isAlive() && target.isPickable() && !target.isInvulnerable()
                && attacker.getVehicle() != target;
    }

    /** Sounds are not played in the stand-in. */
    public void makeSound(LivingEntity entity) {
    }

    public void makeHitSound(LivingEntity entity) {
    }
}
