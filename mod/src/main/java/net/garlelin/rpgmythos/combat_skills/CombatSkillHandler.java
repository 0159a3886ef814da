/*
 * Spends a player's shared exp pool on one combat skill. Exp moves into that skill's invested
 * total, and the level rises by one once the requirement for the current level is met. The
 * returned enum tells callers which branch was taken, and levels stop at 100.
 */
package net.garlelin.rpgmythos.combat_skills;

import net.minecraft.world.entity.player.Player;

public final class CombatSkillHandler {

    private CombatSkillHandler() {}

    public enum LevelUpResult {
        ALREADY_MAX_LEVEL,
        NO_EXP_AVAILABLE,
        PARTIAL_PROGRESS,
        LEVELED_UP
    }

    public static LevelUpResult attemptLevelUp(Player player, CombatSkill skill) {
        int currentLevel = skill.getLevel(player);
        // The level cap is checked before the pool, so a maxed skill reports ALREADY_MAX_LEVEL
        // even with an empty pool.
        if (currentLevel >= 100) return LevelUpResult.ALREADY_MAX_LEVEL;

        int pool = ModCombatAttachments.getGeneralPool(player);
        if (pool <= 0) return LevelUpResult.NO_EXP_AVAILABLE;

        int required   = CombatSkillExperience.expRequiredForLevel(currentLevel);
        int invested   = skill.getInvestedExp(player);
        int stillNeeded = required - invested;

        // If the invested exp already covers the requirement, the skill levels up without drawing
        // anything from the pool.
        if (stillNeeded <= 0) {
            skill.setInvestedExp(player, 0);
            skill.setLevel(player, currentLevel + 1);
            return LevelUpResult.LEVELED_UP;
        }

        // Only what is still needed leaves the pool. For example, required 50, invested 30 and
        // pool 100 take 20, leaving 80 and levelling up.
        int amountToInvest = Math.min(pool, stillNeeded);
        ModCombatAttachments.setGeneralPool(player, pool - amountToInvest);
        int newInvested = invested + amountToInvest;

        if (newInvested >= required) {
            skill.setInvestedExp(player, 0);
            skill.setLevel(player, currentLevel + 1);
            return LevelUpResult.LEVELED_UP;
        } else {
            skill.setInvestedExp(player, newInvested);
            return LevelUpResult.PARTIAL_PROGRESS;
        }
    }
}
