/*
 * Defines the combat skill level range and the exp cost curve. Each level costs 10 ×
 * 1.125^(level−1), rounded up.
 */
package net.garlelin.rpgmythos.combat_skills;

public final class CombatSkillExperience {

    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 100;

    private static final int BASE_EXP = 10;
    private static final double GROWTH_RATE = 1.125;

    private CombatSkillExperience() {}

    public static int expRequiredForLevel(int level) {
        // Only levels 1 to 99 are valid, since level 100 is the cap and has no next level to pay
        // for.
        if (level < MIN_LEVEL || level >= MAX_LEVEL) {
            throw new IllegalArgumentException("level must be between " + MIN_LEVEL + " and " + (MAX_LEVEL - 1) + " inclusive, was " + level);
        }
        // For level 2: 10 × 1.125 = 11.25, rounded up to 12.
        double raw = BASE_EXP * Math.pow(GROWTH_RATE, level - 1);
        return (int) Math.ceil(raw);
    }

    public static long cumulativeExpForLevel(int targetLevel) {
        if (targetLevel < MIN_LEVEL || targetLevel > MAX_LEVEL) {
            throw new IllegalArgumentException("targetLevel must be between " + MIN_LEVEL + " and " + MAX_LEVEL + " inclusive, was " + targetLevel);
        }
        long total = 0;
        // This sums the costs of the levels below targetLevel. A targetLevel of 1 gives 0, and 3
        // gives 10 + 12 = 22.
        for (int level = MIN_LEVEL; level < targetLevel; level++) {
            total += expRequiredForLevel(level);
        }
        return total;
    }
}
