package net.garlelin.rpgmythos;

import java.util.Map;

import net.garlelin.rpgmythos.items.ICustomArmorItem;
import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Centralized static combat-gear stats: weapon offence and power per item,
 * full-set armour defence per material, and fixed anchors for potions,
 * unarmed hits and environmental explosions.
 */
public final class CombatGearStats {
    /**
     * Static lookups only; no instances.
     */
    private CombatGearStats() {}

    public static final double VANILLA_ARROW_BASE_DAMAGE   = 2.0;
    public static final double VANILLA_TRIDENT_BASE_DAMAGE = 8.0;

    /**
     * Whole-number arguments widen to double, so the tables can list plain integers. Map.ofEntries
     * throws IllegalArgumentException on a duplicate key, so listing a path twice in one table
     * fails when the class loads.
     */
    private static Map.Entry<String, Double> e(String path, double damage) {
        return Map.entry(path, damage);
    }

    // Offence stat per vanilla item path.
    private static final Map<String, Double> WEAPON_OFFENCE_STAT = Map.ofEntries(
            // Wooden tier
            e("wooden_sword", 7),
            e("wooden_axe",   13),

            // Stone tier
            e("stone_sword",  12),
            e("stone_axe",    19),

            // Copper tier
            e("copper_sword", 15),
            e("copper_axe",   22),

            // Golden tier
            e("golden_sword", 10),
            e("golden_axe",   17),

            // Iron tier
            e("iron_sword",   20),
            e("iron_axe",     27),

            // Diamond tier
            e("diamond_sword", 30),
            e("diamond_axe",   37),

            // Netherite tier
            e("netherite_sword", 40),
            e("netherite_axe",   47),

            // Wooden-tier tools.
            e("wooden_pickaxe", 5),
            e("wooden_shovel",  5),
            e("wooden_hoe",     1),

            // Stone-tier tools.
            e("stone_pickaxe", 10),
            e("stone_shovel",  10),
            e("stone_hoe",     1),

            // Copper-tier tools.
            e("copper_pickaxe", 13),
            e("copper_shovel",  13),
            e("copper_hoe",     1),

            // Golden-tier tools.
            e("golden_pickaxe", 8),
            e("golden_shovel",  8),
            e("golden_hoe",     1),

            // Iron-tier tools.
            e("iron_pickaxe", 18),
            e("iron_shovel",  18),
            e("iron_hoe",     1),

            // Diamond-tier tools.
            e("diamond_pickaxe", 28),
            e("diamond_shovel",  28),
            e("diamond_hoe",     1),

            // Netherite-tier tools.
            e("netherite_pickaxe", 38),
            e("netherite_shovel",  38),
            e("netherite_hoe",     1),

            // Spears.
            e("wooden_spear", 8),
            e("stone_spear",  13),
            e("copper_spear", 16),
            e("iron_spear",   21),
            e("golden_spear", 11),
            e("diamond_spear", 31),
            e("netherite_spear", 41),

            e("trident",      25),

            e("mace",         40),

            // Ranged weapons.
            e("bow",          13),
            e("crossbow",     18)
    );


    // Power stat per vanilla item path.
    private static final Map<String, Double> WEAPON_POWER_STAT = Map.ofEntries(
            // Wooden tier
            e("wooden_sword", 4),
            e("wooden_axe",   5),

            // Stone tier
            e("stone_sword",  5),
            e("stone_axe",    6),

            // Copper tier
            e("copper_sword", 5),
            e("copper_axe",   6),

            // Golden tier
            e("golden_sword", 4),
            e("golden_axe",   5),

            // Iron tier
            e("iron_sword",   6),
            e("iron_axe",     7),

            // Diamond tier
            e("diamond_sword", 7),
            e("diamond_axe",   8),

            // Netherite tier
            e("netherite_sword", 8),
            e("netherite_axe",   9),

            // Tools (pickaxe / shovel / hoe).
            e("wooden_pickaxe", 3),
            e("wooden_shovel",  2),
            e("wooden_hoe",     1),
            e("stone_pickaxe",  4),
            e("stone_shovel",   3),
            e("stone_hoe",      1),
            e("copper_pickaxe",  4),
            e("copper_shovel",   3),
            e("copper_hoe",      1),
            e("golden_pickaxe",  3),
            e("golden_shovel",   2),
            e("golden_hoe",      1),
            e("iron_pickaxe",   5),
            e("iron_shovel",    4),
            e("iron_hoe",       1),
            e("diamond_pickaxe", 6),
            e("diamond_shovel",  5),
            e("diamond_hoe",     1),
            e("netherite_pickaxe", 7),
            e("netherite_shovel",  6),
            e("netherite_hoe",     1),

            // Spears.
            e("wooden_spear", 3),
            e("stone_spear",  4),
            e("copper_spear", 4),
            e("iron_spear",   5),
            e("golden_spear", 3),
            e("diamond_spear", 6),
            e("netherite_spear", 7),

            e("trident",      9),

            e("mace",         6),

            // Ranged weapons.
            e("bow",          2),
            e("crossbow",     2)
    );


    /**
     * Per-material full-set defence, used by
     * {@link #getArmourDefenceStatFullSet(Item)}. Matched by scanning the item's
     * registry path for the material substring.
     */
    private static final Map<String, Double> ARMOUR_DEFENCE_STAT_FULL_SET = Map.ofEntries(
            // Material keys matched via case-sensitive substring against
            // {@code BuiltInRegistries.ITEM.getKey(item).getPath()}.

            e("turtle",       8),
            e("leather",      10),
            e("copper",       12),
            e("chainmail",    15),

            e("elytra",       15),
            e("golden",       15),
            e("gold",         15),

            e("iron",         25),
            e("diamond",      32),

            e("netherite",    35)
    );


    /**
     * These anchors are read as constants, not through the item lookups below.
     */
    public static final double SPLASH_POTION_OFFENCE_STAT = 50.0;
    public static final double HARMING_POWER_STAT         = 6.0;
    public static final double STRONG_HARMING_POWER_STAT  = 12.0;


    /**
     * Bare hands get 1.0 for both stats, so they rank above any unlisted item, which falls back to
     * 0.0.
     */
    public static final double UNARMED_OFFENCE_STAT = 1.0;
    public static final double UNARMED_POWER_STAT   = 1.0;

    public static final double ENVIRONMENTAL_EXPLOSION_OFFENCE_STAT  = 80.0;
    public static final double ENVIRONMENTAL_EXPLOSION_POWER_STAT    = 25.0;
    public static final double ENVIRONMENTAL_EXPLOSION_OFFENCE_LEVEL = 100.0;
    public static final double ENVIRONMENTAL_EXPLOSION_POWER_LEVEL   = 15.0;


    /**
     * Look up the offence stat for {@code item}. Custom weapons supply their own
     * via {@link ICustomWeaponItem}; other items are looked up by registry path.
     * Returns {@code 0.0D} for unknown items.
     */
    public static double getWeaponOffenceStat(Item item) {
        // The custom check runs before the table lookup. A custom item whose path matches a
        // vanilla name still reports its own stat.
        if (item instanceof ICustomWeaponItem custom) return custom.getWeaponOffenceStat();
        // The match is on the path only, ignoring the namespace. Any item with a listed path, or
        // with no listed path, resolves the same way, and a miss gives 0.0.
        return WEAPON_OFFENCE_STAT.getOrDefault(path(item), 0.0D);
    }

    /**
     * Look up the power stat for {@code item}. Same dispatch as
     * {@link #getWeaponOffenceStat}.
     */
    public static double getWeaponPowerStat(Item item) {
        if (item instanceof ICustomWeaponItem custom) return custom.getWeaponPowerStat();
        return WEAPON_POWER_STAT.getOrDefault(path(item), 0.0D);
    }

    /**
     * Full-set defence for the armour {@code item}.
     *
     * <p>Custom armour supplies its own via {@link ICustomArmorItem}; otherwise the
     * item path is scanned for a material key from {@link #ARMOUR_DEFENCE_STAT_FULL_SET}.
     * Anything without a matching key returns {@code 0.0D}.</p>
     */
    public static double getArmourDefenceStatFullSet(Item item) {
        // Custom armour bypasses the substring scan entirely.
        if (item instanceof ICustomArmorItem custom) return custom.getArmourDefenceStat();
        String itemPath = path(item);
        // Map.ofEntries gives no iteration order, so the first matching key is unpredictable. This
        // is harmless only while keys that can appear in the same path share a value, as "gold"
        // and "golden" do at 15. A new key that overlaps an existing one with a different value
        // would give a result that varies between runs.
        for (Map.Entry<String, Double> entry : ARMOUR_DEFENCE_STAT_FULL_SET.entrySet()) {
            // The match is a case-sensitive substring on any item path. "diamond_chestplate" gives
            // 32, but so does any other path containing "diamond", so callers should pass armour
            // items only.
            if (itemPath.contains(entry.getKey())) return entry.getValue();
        }
        // No key found, including an empty path, gives 0.0.
        return 0.0D;
    }

    private static String path(Item item) {
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        // A null registry key becomes an empty path. Lookups then miss and return the defaults
        // instead of throwing.
        return key == null ? "" : key.getPath();
    }
}
