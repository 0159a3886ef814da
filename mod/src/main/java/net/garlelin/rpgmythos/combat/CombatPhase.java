package net.garlelin.rpgmythos.combat;

/**
 * Discrete weapon lifecycle phases for combat state.
 */
public enum CombatPhase {
    /**
     * Declaration order fixes each constant's ordinal.
     */
    IDLE,
    BLOCKING,
    CHARGING,
    ATTACKING,
    SPECIAL
}
