/*
 * Lets an armour item declare its own defence level, which overrides the path-based matching.
 */
package net.garlelin.rpgmythos;

public interface IArmourLevelRequirement {
    int getRequiredDefenceLevel();
}
