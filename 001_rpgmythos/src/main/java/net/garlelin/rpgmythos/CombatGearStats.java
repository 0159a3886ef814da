/*
 * Maps items to combat numbers: an offence and a power figure for weapons, and a full-set defence
 * figure for armour. Each getter first defers to items that implement the custom weapon or armour
 * interface. Otherwise it looks the item's registry path up in one of three fixed tables and falls
 * back to 0. Weapon tables need an exact path match, while armour takes the first material name
 * found anywhere inside the path. The constants at the end give fixed stats for attacks with no
 * item behind them, such as arrows, splash potions, bare hands and explosions.
 */
package net.garlelin.rpgmythos;

import java.util.Map;

import net.garlelin.rpgmythos.items.ICustomArmorItem;
import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Holds only static members, and the Map.ofEntries tables are immutable, so they are built once
 * when the class loads and cannot be changed at runtime.
 */
public final class CombatGearStats {
    private CombatGearStats() {}

    // Weapon offence stats for vanilla items, keyed by registry path.
    private static final Map<String, Integer> WEAPON_OFFENCE_STAT = Map.ofEntries(
        Map.entry("wooden_sword", 7),
        Map.entry("wooden_axe", 13),
        Map.entry("stone_sword", 12),
        Map.entry("stone_axe", 19),
        Map.entry("copper_sword", 15),
        Map.entry("copper_axe", 22),
        Map.entry("golden_sword", 10),
        Map.entry("golden_axe", 17),
        Map.entry("iron_sword", 20),
        Map.entry("iron_axe", 27),
        Map.entry("diamond_sword", 30),
        Map.entry("diamond_axe", 37),
        Map.entry("netherite_sword", 40),
        Map.entry("netherite_axe", 47),
        Map.entry("wooden_pickaxe", 5),
        Map.entry("wooden_shovel", 5),
        Map.entry("wooden_hoe", 1),
        Map.entry("stone_pickaxe", 10),
        Map.entry("stone_shovel", 10),
        Map.entry("stone_hoe", 1),
        Map.entry("copper_pickaxe", 13),
        Map.entry("copper_shovel", 13),
        Map.entry("copper_hoe", 1),
        Map.entry("golden_pickaxe", 8),
        Map.entry("golden_shovel", 8),
        Map.entry("golden_hoe", 1),
        Map.entry("iron_pickaxe", 18),
        Map.entry("iron_shovel", 18),
        Map.entry("iron_hoe", 1),
        Map.entry("diamond_pickaxe", 28),
        Map.entry("diamond_shovel", 28),
        Map.entry("diamond_hoe", 1),
        Map.entry("netherite_pickaxe", 38),
        Map.entry("netherite_shovel", 38),
        Map.entry("netherite_hoe", 1),
        Map.entry("wooden_spear", 8),
        Map.entry("stone_spear", 13),
        Map.entry("copper_spear", 16),
        Map.entry("iron_spear", 21),
        Map.entry("golden_spear", 11),
        Map.entry("diamond_spear", 31),
        Map.entry("netherite_spear", 41),
        // Special melee-like items
        Map.entry("trident", 25),
        Map.entry("mace", 40),
        // Ranged weapons
        Map.entry("bow", 13),
        Map.entry("crossbow", 18)
    );

    // Weapon power stats for vanilla items, keyed by registry path.
    private static final Map<String, Integer> WEAPON_POWER_STAT = Map.ofEntries(
        Map.entry("wooden_sword", 4),
        Map.entry("wooden_axe", 5),
        Map.entry("stone_sword", 5),
        Map.entry("stone_axe", 6),
        Map.entry("copper_sword", 5),
        Map.entry("copper_axe", 6),
        Map.entry("golden_sword", 4),
        Map.entry("golden_axe", 5),
        Map.entry("iron_sword", 6),
        Map.entry("iron_axe", 7),
        Map.entry("diamond_sword", 7),
        Map.entry("diamond_axe", 8),
        Map.entry("netherite_sword", 8),
        Map.entry("netherite_axe", 9),
        Map.entry("wooden_pickaxe", 3),
        Map.entry("wooden_shovel", 2),
        Map.entry("wooden_hoe", 1),
        Map.entry("stone_pickaxe", 4),
        Map.entry("stone_shovel", 3),
        Map.entry("stone_hoe", 1),
        Map.entry("copper_pickaxe", 4),
        Map.entry("copper_shovel", 3),
        Map.entry("copper_hoe", 1),
        Map.entry("golden_pickaxe", 3),
        Map.entry("golden_shovel", 2),
        Map.entry("golden_hoe", 1),
        Map.entry("iron_pickaxe", 5),
        Map.entry("iron_shovel", 4),
        Map.entry("iron_hoe", 1),
        Map.entry("diamond_pickaxe", 6),
        Map.entry("diamond_shovel", 5),
        Map.entry("diamond_hoe", 1),
        Map.entry("netherite_pickaxe", 7),
        Map.entry("netherite_shovel", 6),
        Map.entry("netherite_hoe", 1),
        Map.entry("wooden_spear", 3),
        Map.entry("stone_spear", 4),
        Map.entry("copper_spear", 4),
        Map.entry("iron_spear", 5),
        Map.entry("golden_spear", 3),
        Map.entry("diamond_spear", 6),
        Map.entry("netherite_spear", 7),
        // Special melee-like items
        Map.entry("trident", 9),
        Map.entry("mace", 6),
        // Ranged weapons
        Map.entry("bow", 2),
        Map.entry("crossbow", 2)
    );

    // Armour defence totals when wearing a full set, matched by material name in the item path.
    private static final Map<String, Integer> ARMOUR_DEFENCE_STAT_FULL_SET = Map.ofEntries(
        Map.entry("turtle", 8),
        Map.entry("leather", 10),
        Map.entry("copper", 12),
        Map.entry("chainmail", 15),
        Map.entry("elytra", 15),
        Map.entry("golden", 15),
        Map.entry("gold", 15),
        Map.entry("iron", 25),
        Map.entry("diamond", 32),
        Map.entry("netherite", 35)
    );

    /**
     * Offence stat for an item stack item (0 if not a listed weapon).
     */
    public static int getWeaponOffenceStat(Item item) {
        // The interface check comes before the table, so a custom item whose path equals a vanilla
        // name, such as "iron_sword", still reports its own stat.
        if (item instanceof ICustomWeaponItem custom) {
            return custom.getWeaponOffenceStat();
        }
        // The match is exact: "iron_sword" gives 20, but "iron_sword_upgraded" gives 0. An item
        // with no registry key has the path "", which matches no entry.
        return WEAPON_OFFENCE_STAT.getOrDefault(path(item), 0);
    }

    /**
     * Power stat for an item stack item (0 if not listed).
     */
    public static int getWeaponPowerStat(Item item) {
        if (item instanceof ICustomWeaponItem custom) {
            return custom.getWeaponPowerStat();
        }
        return WEAPON_POWER_STAT.getOrDefault(path(item), 0);
    }

    /**
     * Defence contribution for a full wearable set (0 if no material matches).
     */
    public static int getArmourDefenceStatFullSet(Item item) {
        // The interface value is cast to int, so any fractional part is dropped rather than
        // rounded.
        if (item instanceof ICustomArmorItem custom) {
            return (int) custom.getArmourDefenceStat();
        }
        String itemPath = path(item);
        // Map.ofEntries gives no iteration order, so if a path holds two keys, which one wins is
        // not fixed. "golden_boots" contains both "golden" and "gold", but both map to 15, so the
        // result is the same either way.
        for (Map.Entry<String, Integer> entry : ARMOUR_DEFENCE_STAT_FULL_SET.entrySet()) {
            // This is a substring test: "diamond_leggings" contains "diamond" and returns 32, the
            // full-set figure, not a per-piece share.
            if (itemPath.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        // Reached when no material name appears in the path, for example "carved_pumpkin".
        return 0;
    }

    private static String path(Item item) {
        // The null check means an item with no key falls through to an empty path instead of
        // throwing.
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        // Only the path is kept and the namespace is dropped, so items named "bow" in different
        // namespaces all read the same table entry unless they implement a custom interface.
        return key == null ? "" : key.getPath();
    }

    public static final double VANILLA_ARROW_BASE_DAMAGE = 2.0;
    public static final double VANILLA_TRIDENT_BASE_DAMAGE = 8.0;

    /** Generic offence for splash potions at cast time. */
    public static final int SPLASH_POTION_OFFENCE_STAT = 50;

    /** Power stats for normal and strong harming. */
    public static final int HARMING_POWER_STAT = 6;
    /**
     * Strong harming has exactly twice the power of normal harming (12 against 6).
     */
    public static final int STRONG_HARMING_POWER_STAT = 12;

    /**
     * Unarmed offence and power are both 1, the same as every hoe in both weapon tables, so a hoe
     * adds nothing over bare hands in these stats.
     */
    public static final int UNARMED_OFFENCE_STAT = 1;
    public static final int UNARMED_POWER_STAT = 1;

    /** Blast stats for environmental explosions. */
    public static final int ENVIRONMENTAL_EXPLOSION_OFFENCE_STAT = 80;
    public static final int ENVIRONMENTAL_EXPLOSION_POWER_STAT = 25;
    // --- Scaling Thresholds for Vanilla Explosions ---
    public static final int ENVIRONMENTAL_EXPLOSION_OFFENCE_LEVEL = 100;
    /**
     * These two LEVEL values are separate from the STAT pair above and differ from it: offence 100
     * against 80, and power 15 against 25.
     */
    public static final int ENVIRONMENTAL_EXPLOSION_POWER_LEVEL = 15;
}
