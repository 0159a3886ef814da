package net.garlelin.rpgmythos.combat;

/**
 * Conditions that must be met before an attack animation finishes and
 * the player can start another action.
 */
public enum AttackFinishCondition {
    /**
     * The swing animation must complete.
     */
    SWING_COMPLETED,

    /**
     * The player's attack cooldown must be fully charged.
     */
    ATTACK_COOLDOWN_READY,

    /**
     * The special attack's configured duration must elapse.
     */
    SPECIAL_DURATION_ELAPSED
}
