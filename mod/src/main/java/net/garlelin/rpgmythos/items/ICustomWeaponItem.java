package net.garlelin.rpgmythos.items;

/**
 * Supplies a weapon's two custom stats and (optionally) its tool efficiency. Exposed as an
 * interface so tooltip code doesn't need the exact base class.
 */
public interface ICustomWeaponItem {
    
    double getWeaponOffenceStat();
    
    double getWeaponPowerStat();
    
    /**
     * A value of 0 or less hides the Efficiency row.
     */
    default float getToolEfficiency() {
        return 0f;
    }
    
}
