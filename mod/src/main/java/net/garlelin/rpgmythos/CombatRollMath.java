package net.garlelin.rpgmythos;

import net.minecraft.util.RandomSource;

/**
 * Pure combat-math functions used by {@link CombatRollHandler}.
 *
 * <p>These methods have no Minecraft dependencies beyond the abstract
 * {@link RandomSource} interface.
 *
 * <p>All skewed rolls use the same algorithm:
 * <ol>
 *   <li>A coin flip (configurable bias) selects the lower or upper half of the
 *       allowed range [0, max].</li>
 *   <li>The half is split into four equal subranges with probabilities derived
 *       from the stat's level via {@link #subrangeProbabilities}.</li>
 *   <li>A second random number selects the subrange; a third picks the value
 *       within it.</li>
 * </ol>
 * The result: higher stats make better (upper) sub-ranges more likely and worse
 * (lower) sub-ranges less likely — but random variance is always possible.
 */
public final class CombatRollMath {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private CombatRollMath() {}

    // ── Bias / shape constants ────────────────────────────────────────────────

    /** Probability of rolling the LOWER half of the offence range (upper the rest).
     *  Offence rolls land in the upper half 70% of the time. */
    public static final double OFFENCE_LOW_HALF_BIAS = 0.3;

    /** Probability of rolling the LOWER half of the defence range (upper the rest).
     *  Defence rolls land in the lower half 70% of the time. */
    public static final double DEFENCE_LOW_HALF_BIAS = 0.7;

    /** Percentage-point shift of the outermost subrange probability at level 100. */
    private static final double SKEW_OUTER_SHIFT = 0.15;

    /** Percentage-point shift of the inner subrange probability at level 100. */
    private static final double SKEW_INNER_SHIFT = 0.05;

    /**
     * Levels are clamped to this range before skewing, so t runs from 0 at level 1 to 1 at level
     * 100.
     */
    private static final double SKEW_MIN_LEVEL = 1.0;
    private static final double SKEW_MAX_LEVEL = 100.0;

    // =========================================================================
    // Stat ceiling functions
    // =========================================================================

    /**
     * Maximum possible offence roll for the given level and weapon stat.
     *
     * <pre>
     *   finalOffenceInf = (OFFENCE_LEVEL / 5) + WEAPON_OFFENCE_STAT
     * </pre>
     */
    public static double maxOffenceRoll(double offenceLevel, double weaponOffenceStat) {
        // The floor at 0 stops a negative weapon stat from giving a negative ceiling. Example:
        // level 50 with weapon 3 gives 10 + 3 = 13.
        return Math.max(0.0, offenceLevel / 5.0 + weaponOffenceStat);
    }

    /**
     * Maximum possible defence roll for the given level and armour stat.
     *
     * <pre>
     *   finalDefenceInf = (DEFENCE_LEVEL / 5) + ARMOUR_DEFENCE_STAT
     * </pre>
     */
    public static double maxDefenceRoll(double defenceLevel, double armourDefenceStat) {
        return Math.max(0.0, defenceLevel / 5.0 + armourDefenceStat);
    }

    /**
     * Maximum possible power roll for the given POWER_LEVEL.
     *
     * <pre>
     *   barePowerRollMax = POWER_LEVEL / 100 + 1
     * </pre>
     */
    public static double maxPowerRoll(double powerLevel) {
        // This is not clamped. Level 50 gives 1.5 and level 0 gives 1.0; rollPower floors anything
        // below 0.
        return powerLevel / 100.0 + 1.0;
    }

    // =========================================================================
    // Roll functions
    // =========================================================================

    /**
     * Roll for the attacker's offence contribution.
     * Uses {@link #OFFENCE_LOW_HALF_BIAS} so rolls favour the upper half of range.
     */
    public static double rollOffence(double maxOffenceRoll, double offenceLevel, RandomSource rng) {
        return rollSkewed(maxOffenceRoll, offenceLevel, OFFENCE_LOW_HALF_BIAS, rng);
    }

    /**
     * Roll for the defender's defence contribution.
     * Uses {@link #DEFENCE_LOW_HALF_BIAS} so defenders more often roll in the
     * lower half of their range.
     */
    public static double rollDefence(double maxDefenceRoll, double defenceLevel, RandomSource rng) {
        return rollSkewed(maxDefenceRoll, defenceLevel, DEFENCE_LOW_HALF_BIAS, rng);
    }

    /**
     * Roll for the damage power multiplier.
     * When maxPowerRoll is above 1.0 the roll lands in [1.0, maxPowerRoll];
     * otherwise maxPowerRoll itself is returned (never below 0).
     * <pre>
     *   powerRoll = 1 + (barePowerRoll - 1) * rand(0, 1)
     * </pre>
     */
    public static double rollPower(double maxPowerRoll, RandomSource rng) {
        // At or below 1.0 no random number is drawn, so level 0 always yields exactly 1.0.
        if (maxPowerRoll <= 1.0) return Math.max(0.0, maxPowerRoll);
        // Example: max 1.5 lands in [1.0, 1.5).
        return 1.0 + rng.nextDouble() * (maxPowerRoll - 1.0);
    }

    /**
     * Bonus term added to a hit's raw damage (after the power roll multiplier).
     * <pre>
     *   powerBonus = rand(0, POWER_LEVEL / 20)
     * </pre>
     * At powerLevel=0 → max bonus 0 → always 0.
     * At powerLevel=100 → max bonus 5 → uniform value in [0, 5).
     */
    public static double rollPowerBonus(double powerLevel, RandomSource rng) {
        // A negative level gives a max of 0, so the bonus is 0, but one random draw is still
        // consumed.
        double max = Math.max(0.0, powerLevel / 20.0);
        return rng.nextDouble() * max;
    }

    // =========================================================================
    // subrangeProbabilities — the core skew curve
    // =========================================================================

    /**
     * Returns the probabilities of selecting each of four equal subranges,
     * ordered from lowest to highest. The four values always sum to 1.
     *
     * <h3>Formula</h3>
     * <pre>
     *   t = (clamp(level, SKEW_MIN_LEVEL, SKEW_MAX_LEVEL) - SKEW_MIN_LEVEL)
     *       / (SKEW_MAX_LEVEL - SKEW_MIN_LEVEL)
     *   [0.25 - t·OUTER, 0.25 - t·INNER, 0.25 + t·INNER, 0.25 + t·OUTER]
     * </pre>
     *
     * <h3>Behaviour</h3>
     * <ul>
     *   <li>Level 1   → [0.25, 0.25, 0.25, 0.25] — uniform.</li>
     *   <li>Level 100 → [0.10, 0.20, 0.30, 0.40] — slanted towards the top subrange.</li>
     *   <li>Intermediate levels scale linearly between the extremes.</li>
     * </ul>
     *
     * @param level  stat value clamped to [1, 100]; out-of-range values are capped.
     * @return double[4]: probability of each subrange, lowest first
     */
    public static double[] subrangeProbabilities(double level) {
        // Without the clamp, levels above 100 would push the lowest probability below zero (level
        // 200 gives t of about 2.01 and 0.25 - 0.30).
        double clamped = Math.max(SKEW_MIN_LEVEL, Math.min(SKEW_MAX_LEVEL, level));
        // t ∈ [0, 1]: 0 at level 1, 1 at level 100
        double t = (clamped - SKEW_MIN_LEVEL) / (SKEW_MAX_LEVEL - SKEW_MIN_LEVEL);
        // The shifts cancel in pairs, so the sum stays 1. Example: level 50.5 gives t = 0.5 and
        // [0.175, 0.225, 0.275, 0.325].
        return new double[]{
            0.25 - t * SKEW_OUTER_SHIFT,
            0.25 - t * SKEW_INNER_SHIFT,
            0.25 + t * SKEW_INNER_SHIFT,
            0.25 + t * SKEW_OUTER_SHIFT
        };
    }

    // =========================================================================
    // Internal helper
    // =========================================================================

    /**
     * Generic skewed roll over the range [0, max].
     *
     * <ol>
     *   <li>Coin flip ({@code lowHalfBias}) picks the lower or upper half.</li>
     *   <li>{@link #subrangeProbabilities} splits that half into four equal
     *       subranges weighted by {@code level}.</li>
     *   <li>A second {@code nextDouble()} selects the subrange; a third picks
     *       the value within it.</li>
     * </ol>
     */
    private static double rollSkewed(double max, double level, double lowHalfBias, RandomSource rng) {
        // This returns before any random draw, so a zero or negative ceiling consumes no numbers
        // from rng.
        if (max <= 0.0) return 0.0;
        double mid = max / 2.0;

        // Which half?
        boolean lowerHalf = rng.nextDouble() < lowHalfBias;
        double rangeStart = lowerHalf ? 0.0 : mid;
        double rangeWidth = lowerHalf ? mid : max - mid;

        // Which subrange?
        double[] probabilities = subrangeProbabilities(level);
        // Draws always happen in this order: half, then subrange, then position.
        double pick = rng.nextDouble();
        // Floating-point sums can end just under 1.0, so a pick near 1 could otherwise match no
        // subrange.
        int sub = probabilities.length - 1; // default to last if float rounds up
        double cumulative = 0.0;
        for (int i = 0; i < probabilities.length; i++) {
            cumulative += probabilities[i];
            if (pick < cumulative) { sub = i; break; }
        }

        // Each subrange is a quarter of the half. Example: max 8 in the upper half gives start 4
        // and width 1, so sub 3 covers [7, 8).
        double subWidth = rangeWidth / probabilities.length;
        // Because nextDouble is below 1, the result stays in [0, max).
        return rangeStart + sub * subWidth + rng.nextDouble() * subWidth;
    }
}
