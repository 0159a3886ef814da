/*
 * Contract for axe-style charged weapons: charge ticks, range and shield-disable ticks, with
 * default constants for each.
 */
package net.garlelin.rpgmythos;

public interface IAxeChargedWeapon {
    int getChargeTicks();
    double getRange();
    int getShieldDisableTicks();

    int DEFAULT_CHARGE_TICKS = 10;
    double DEFAULT_RANGE = 4.0;
    int DEFAULT_SHIELD_DISABLE_TICKS = 100;
}
