package net.garlelin.rpgmythos.skill_exp;

/**
 * Optional interface implemented by mobs that want a custom skill-experience
 * drop amount.  When a player kills a mob implementing this interface, the
 * amount returned here is used instead of vanilla's original XP amount.
 *
 * This lets you give certain mobs more or less skill XP than vanilla would.
 */
public interface ICustomSkillExpDrop {
    /** Returns the amount of skill XP the mob should drop. Return 0 or less to disable. */
    int getSkillExpDrop();
}
