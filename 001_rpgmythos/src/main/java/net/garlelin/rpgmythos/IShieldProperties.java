/*
 * Declares the block percentage, flat bonus, perfect-block window in ticks and counter damage a
 * shield supplies, plus default values for each.
 */
package net.garlelin.rpgmythos;

public interface IShieldProperties {
    float getBlockPercent();
    float getFlatBonus();
    long getPerfectBlockWindowTicks();
    float getCounterDamage();

    float DEFAULT_BLOCK_PERCENT = 0.5f;
    float DEFAULT_FLAT_BONUS = 0.5f;
    long DEFAULT_PERFECT_WINDOW_TICKS = 15;
    float DEFAULT_COUNTER_DAMAGE = 2.0f;
}
