/*
 * Unit-tests the roll arithmetic in CombatRollMath without starting a game: stat ceilings, the
 * level-skewed subrange weights, and the offence, defence and power rolls. sequence() builds a
 * RandomSource whose nextDouble hands back the given values in order, so each roll's random picks
 * are fixed and its result can be traced by hand. Every other random method is passed to a seeded
 * source.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;

class CombatRollMathTest {

    /** A random source that hands out the given doubles in order. */
    private static RandomSource sequence(double... values) {
        RandomSource rng = RandomSource.create(0L);
        return new RandomSource() {
            // Index into values; a roll that asks for more doubles than were given throws
            // ArrayIndexOutOfBoundsException, so an empty sequence() also proves that no double
            // was drawn.
            private int next;
            @Override public double nextDouble() { return values[next++]; }
            @Override public float nextFloat() { return rng.nextFloat(); }
            @Override public int nextInt() { return rng.nextInt(); }
            @Override public int nextInt(int bound) { return rng.nextInt(bound); }
            @Override public long nextLong() { return rng.nextLong(); }
            @Override public boolean nextBoolean() { return rng.nextBoolean(); }
            @Override public double nextGaussian() { return rng.nextGaussian(); }
            // Does nothing, so reseeding cannot disturb the fixed order of doubles.
            @Override public void setSeed(long seed) { }
        };
    }

    @Test
    void ceilingsFollowLevelAndGearAndNeverGoNegative() {
        // Level 100 with gear 10 gives a ceiling of 30, and level 0 with negative gear is clamped
        // to 0.
        assertEquals(30.0, CombatRollMath.maxOffenceRoll(100, 10), 1e-9);
        assertEquals(0.0, CombatRollMath.maxOffenceRoll(0, -5), 1e-9);
        assertEquals(24.0, CombatRollMath.maxDefenceRoll(50, 14), 1e-9);
        assertEquals(0.0, CombatRollMath.maxDefenceRoll(5, -3), 1e-9);
        assertEquals(2.0, CombatRollMath.maxPowerRoll(100), 1e-9);
    }

    @Test
    void subrangeSkewIsUniformAtLevelOneAndSlantedAtHundredAndClamped() {
        // At level 1 the four subranges are equally likely, and at level 100 they weigh 0.10 to
        // 0.40 toward the top; levels above 100 or below 1 are clamped to those two ends.
        assertArrayEquals(new double[]{0.25, 0.25, 0.25, 0.25}, CombatRollMath.subrangeProbabilities(1), 1e-9);
        assertArrayEquals(new double[]{0.10, 0.20, 0.30, 0.40}, CombatRollMath.subrangeProbabilities(100), 1e-9);
        assertArrayEquals(CombatRollMath.subrangeProbabilities(100), CombatRollMath.subrangeProbabilities(500), 1e-9);
        assertArrayEquals(CombatRollMath.subrangeProbabilities(1), CombatRollMath.subrangeProbabilities(-20), 1e-9);
    }

    /**
     * Each roll draws three doubles: one picks the half against a bias, one picks the subrange,
     * and one sets the place inside it. For offence 20 the halves split at 10, the top quarter of
     * [10, 20) is [17.5, 20), and 0.5 into it gives 18.75.
     */
    @Test
    void offenceAndDefenceRollPickHalfThenSubrangeThenValue() {
        // offence: 0.5 >= 0.3 bias -> upper half [10, 20); pick 0.95 at level 100 -> last subrange [17.5, 20)
        assertEquals(17.5 + 0.5 * 2.5, CombatRollMath.rollOffence(20, 100, sequence(0.5, 0.95, 0.5)), 1e-9);
        // defence: 0.5 < 0.7 bias -> lower half [0, 10); pick 0.05 at level 100 -> first subrange [0, 2.5)
        assertEquals(0.0, CombatRollMath.rollDefence(20, 100, sequence(0.5, 0.05, 0.0)), 1e-9);
        // a zero ceiling rolls nothing
        assertEquals(0.0, CombatRollMath.rollOffence(0, 50, sequence()), 1e-9);
    }

    @Test
    void powerRollStaysInItsRangeAndBonusGrowsWithLevel() {
        // A ceiling of 0.8 comes straight back without drawing, and a negative ceiling gives 0.
        // Ceiling 2 with a draw of 0.5 gives 1.5. The bonus is 0 at level 0 even for a draw of
        // 0.99, and 2.5 at level 100 for a draw of 0.5.
        assertEquals(0.8, CombatRollMath.rollPower(0.8, sequence()), 1e-9);
        assertEquals(0.0, CombatRollMath.rollPower(-1, sequence()), 1e-9);
        assertEquals(1.5, CombatRollMath.rollPower(2.0, sequence(0.5)), 1e-9);
        assertEquals(0.0, CombatRollMath.rollPowerBonus(0, sequence(0.99)), 1e-9);
        assertEquals(2.5, CombatRollMath.rollPowerBonus(100, sequence(0.5)), 1e-9);
    }
}
