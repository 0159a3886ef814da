package net.garlelin.rpgmythos;

import net.minecraft.util.RandomSource;

/**
 * Pure math driving the RPG offence/defence/power combat roll.
 *
 * <p>All methods take the relevant stat values as plain doubles; randomness comes only
 * from the supplied {@link RandomSource}.
 *
 * <p>Formulas:
 * <ul>
 *   <li>Max offence roll = {@code (offence_level / 25 + 1) * (weapon_offence_stat + 1)}</li>
 *   <li>Max defence roll = {@code (defence_level / 25 + 1) + (armour_defence_stat + 1)} — the
 *       defence stat is linear; see {@link #maxDefenceRoll}.</li>
 *   <li>Max power roll = {@code 1 + power_level / 100}</li>
 * </ul>
 */
public final class CombatRollMath {

    private CombatRollMath() {}

    // ── Quartile bands with weighted selection ──────────────────────────────────────────────────
    // The 0…max range is split into four equal bands. The SELECTION of which band fires this
    // roll is biased toward the lower or upper side depending on who's rolling:
    //
    //   Offence: biased UPWARD. Top quarter (75–100%) gets 50%, third quarter 25%,
    //            second quarter 15%, lowest quarter 10%.
    //
    //   Defence: biased DOWNWARD. Mirror image of the offence weights — most defence
    //            rolls land in the lowest quarter.
    //
    // Within the chosen band the value is uniform.
    private static final double[] OFFENCE_QUARTILE_WEIGHTS  = { 0.10, 0.15, 0.25, 0.50 };
    private static final double[] DEFENCE_QUARTILE_WEIGHTS  = { 0.50, 0.25, 0.15, 0.10 };

    /** Maximum offence roll given the attacker's offence level stat and the weapon's base stat. */
    public static double maxOffenceRoll(double offenceLevel, double weaponOffenceStat) {
        return (offenceLevel / 25.0 + 1.0) * (weaponOffenceStat + 1.0);
    }

    /** Maximum defence roll from the defence level and the armour stat, added linearly. */
    public static double maxDefenceRoll(double defenceLevel, double armourDefenceStat) {
        return (defenceLevel / 25.0 + 1.0) + (armourDefenceStat + 1.0);
    }

    /** Maximum power roll — used as the upper bound for the power multiplier range. */
    public static double maxPowerRoll(double powerLevel) {
        return (powerLevel / 100.0) + 1.0;
    }

    /** Draws a quartile-weighted offence roll using the supplied RNG. */
    public static double rollOffence(double maxOffenceRoll, RandomSource rng) {
        return rollWeighted(maxOffenceRoll, OFFENCE_QUARTILE_WEIGHTS, rng);
    }

    /** Draws a quartile-weighted defence roll using the supplied RNG. */
    public static double rollDefence(double maxDefenceRoll, RandomSource rng) {
        return rollWeighted(maxDefenceRoll, DEFENCE_QUARTILE_WEIGHTS, rng);
    }

    /** Draws the power roll multiplier (uniform across [1.0, maxPowerRoll]). */
    public static double rollPower(double maxPowerRoll, RandomSource rng) {
        if (maxPowerRoll <= 1.0) return Math.max(0.0, maxPowerRoll);
        return 1.0 + rng.nextDouble() * (maxPowerRoll - 1.0);
    }

    /**
     * Draws a roll using quartile bands with weighted selection.
     *
     * <p>An outer draw picks one of the quartiles using {@code quartileWeights}
     * (lowest is index 0). Within the chosen quartile the value is uniform — so each band
     * has real internal variance even though the band selection is biased.
     */
    private static double rollWeighted(double ceiling, double[] quartileWeights, RandomSource rng) {
        if (ceiling <= 0.0) return 0.0;

        // Pick which quartile to fire from.
        double pick = rng.nextDouble();
        int quartile = quartileWeights.length - 1;
        double cumulative = 0.0;
        for (int q = 0; q < quartileWeights.length; q++) {
            cumulative += quartileWeights[q];
            if (pick < cumulative) { quartile = q; break; }
        }

        // Each quartile spans an equal share of the 0…1 range; draw uniformly inside
        // the chosen one.
        double quartileFraction = 1.0 / quartileWeights.length;
        double quartileStart = quartile * quartileFraction;
        double withinQuartile = rng.nextDouble() * quartileFraction;
        double fraction = quartileStart + withinQuartile;
        return fraction * ceiling;
    }
}
