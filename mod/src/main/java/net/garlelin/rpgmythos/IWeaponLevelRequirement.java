/*
 * Lets a weapon item declare its own offence level, which overrides the built-in vanilla table.
 */
package net.garlelin.rpgmythos;

public interface IWeaponLevelRequirement {
    int getRequiredOffenceLevel();
}
