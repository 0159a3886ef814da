package net.garlelin.rpgmythos.entity.goal;

import net.minecraft.world.phys.Vec3;

/**
 * Pure-math helper for the Sin Eater leap's launch velocity.
 *
 * <p>This class has no dependencies on the rest of the mod. Every
 * method on it is pure: same inputs → same outputs, no state, no
 * side effects.
 *
 * <h3>Physics conventions</h3>
 * Gravity is taken as {@link #GRAVITY_PER_TICK}{@code = 0.08} blocks/tick²
 * applied as a constant downward acceleration each tick. Drag is ignored
 * in this solve.
 *
 * <p>Derivation for {@code computeLaunchVelocity}:
 * <pre>
 *   vx0 = (xT - x0) / T
 *   vz0 = (zT - z0) / T
 *   vy0 = (yT - y0 + g * T * (T + 1) / 2) / T
 * </pre>
 */
public final class SinEaterLeapMath {

    /**
     * Gravity per tick squared.
     */
    public static final double GRAVITY_PER_TICK = 0.08;

    private SinEaterLeapMath() {}

    /**
     * Compute the launch velocity needed to travel from {@code from}
     * to {@code to} in {@code flightTicks} ticks under constant gravity,
     * without drag.
     *
     * @param from        launch position
     * @param to          landing position
     * @param flightTicks total ticks of airborne motion
     * @return a {@link Vec3} velocity in blocks/tick, ready to pass into
     *         {@code Entity.setDeltaMovement()}
     */
    public static Vec3 computeLaunchVelocity(Vec3 from, Vec3 to, int flightTicks) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        // flightTicks must be positive: with 0 the double divisions below give Infinity or NaN
        // instead of throwing. Example: a level leap (dy = 0) over 10 ticks gives vy = 0.08 * 10 *
        // 11 / 2 / 10 = 0.44 blocks/tick.
        double t = flightTicks;

        double vx = dx / t;
        double vz = dz / t;
        // yT - y0 + g * T * (T + 1) / 2, then divide by T.
        double vy = (dy + GRAVITY_PER_TICK * t * (t + 1.0) / 2.0) / t;

        return new Vec3(vx, vy, vz);
    }
}
