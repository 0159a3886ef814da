/*
 * Checks that the velocity from computeLaunchVelocity, replayed through a per-tick loop that
 * applies gravity before each move, ends on the target after exactly the given number of ticks.
 */
package net.garlelin.rpgmythos.entity.goal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SinEaterLeapMathTest {

    @Test
    void launchVelocityLandsOnTargetAfterFlightTicks() {
        Vec3 from = new Vec3(0, 64, 0);
        Vec3 to = new Vec3(6, 66, -3);
        int ticks = 12;
        Vec3 velocity = SinEaterLeapMath.computeLaunchVelocity(from, to, ticks);

        // step the flight the way the derivation assumes: gravity first, then move
        double x = from.x, y = from.y, z = from.z;
        double vy = velocity.y;
        for (int t = 0; t < ticks; t++) {
            vy -= SinEaterLeapMath.GRAVITY_PER_TICK;
            x += velocity.x;
            y += vy;
            z += velocity.z;
        }
        // The 1e-9 tolerance allows only floating-point rounding, so any mismatch between the
        // derivation and this per-tick model fails the test.
        assertEquals(to.x, x, 1e-9);
        assertEquals(to.y, y, 1e-9);
        assertEquals(to.z, z, 1e-9);
    }
}
