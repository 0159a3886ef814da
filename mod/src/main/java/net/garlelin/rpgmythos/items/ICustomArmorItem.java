package net.garlelin.rpgmythos.items;

/**
 * Supplies an armour piece's three custom defensive stats. Exposed as an interface so tooltip
 * and combat code don't need the exact base class.
 */
public interface ICustomArmorItem {

    /**
     * Takes no stack or wearer, so each value can vary only per item, not per worn copy or per
     * wearer.
     */
    double getPhysicalMitigation();

    double getFlatReduction();

    double getArmourDefenceStat();

}
