/*
 * Contract for charged weapons with an area attack: charge ticks, area range, cone angle in
 * degrees and secondary damage falloff, each with a default constant.
 */
package net.garlelin.rpgmythos;

public interface IChargedWeapon {
    int getChargeTicks();
    double getAoeRange();
    float getAoeConeDegrees();
    float getSecondaryDamageFalloff();

    int DEFAULT_CHARGE_TICKS = 10;
    double DEFAULT_AOE_RANGE = 5.0;
    float DEFAULT_AOE_CONE_DEGREES = 90.0f;
    float DEFAULT_SECONDARY_FALLOFF = 0.5f;
}
