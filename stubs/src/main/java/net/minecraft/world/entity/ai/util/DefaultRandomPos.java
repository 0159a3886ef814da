// Stand-in for Minecraft's DefaultRandomPos (rpgmythos stubs): random walk targets around a mob (flat ground, no terrain check).
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {

    /** A random spot within the horizontal range of the mob, at its ground height. */
    public static Vec3 getPos(PathfinderMob mob, int horizontalRange, int verticalRange) {
        double angle = mob.getRandom().nextDouble() * Math.PI * 2.0;
        return spotAt(mob, angle, horizontalRange);
    }

    /** A random spot within range on the side of the mob facing away from the given position. */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 awayFrom) {
        double away = Math.atan2(mob.getZ() - awayFrom.z, mob.getX() - awayFrom.x);
        double angle = away + (mob.getRandom().nextDouble() - 0.5) * Math.PI / 2.0;
        return spotAt(mob, angle, horizontalRange);
    }

    private static Vec3 spotAt(PathfinderMob mob, double angle, int horizontalRange) {
        if (horizontalRange <= 0) return null;
        double distance = 1.0 + mob.getRandom().nextDouble() * (horizontalRange - 1);
        return new Vec3(Math.floor(mob.getX() + Math.cos(angle) * distance) + 0.5, mob.getY(),
                Math.floor(mob.getZ() + Math.sin(angle) * distance) + 0.5);
    }
}
