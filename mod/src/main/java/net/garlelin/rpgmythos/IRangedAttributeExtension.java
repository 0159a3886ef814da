/*
 * Adds a setter for a maximum value to the implementing attribute object.
 */
package net.garlelin.rpgmythos;

public interface IRangedAttributeExtension {
    void rpgmythos$setMaxValue(double max);
}
