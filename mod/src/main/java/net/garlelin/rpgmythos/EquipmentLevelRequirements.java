/*
 * Maps an item to the offence or defence level a player needs to use it. Items implementing
 * IWeaponLevelRequirement or IArmourLevelRequirement report their own level. Otherwise, weapons
 * are looked up in a fixed table keyed by registry path, and armour is matched by material words
 * in its path. Empty stacks and items with no match need level 0.
 */
package net.garlelin.rpgmythos;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public final class EquipmentLevelRequirements {

    private EquipmentLevelRequirements() {}

    /**
     * Keys are registry paths without a namespace, so an item from any namespace with a matching
     * path gets the listed level. Weapons not in the table need level 0.
     */
    private static final Map<String, Integer> VANILLA_WEAPON_REQUIRED_LEVEL = Map.ofEntries(
            Map.entry("wooden_sword", 1),
            Map.entry("wooden_spear", 1),
            Map.entry("wooden_axe", 1),
            Map.entry("wooden_pickaxe", 1),
            Map.entry("wooden_shovel", 1),
            Map.entry("wooden_hoe", 1),
            Map.entry("bow", 1),
            Map.entry("crossbow", 1),
            Map.entry("stone_sword", 2),
            Map.entry("stone_spear", 2),
            Map.entry("stone_axe", 2),
            Map.entry("stone_pickaxe", 2),
            Map.entry("stone_shovel", 2),
            Map.entry("stone_hoe", 2),
            Map.entry("copper_sword", 5),
            Map.entry("copper_spear", 5),
            Map.entry("copper_axe", 5),
            Map.entry("copper_pickaxe", 5),
            Map.entry("copper_shovel", 5),
            Map.entry("copper_hoe", 5),
            Map.entry("golden_sword", 7),
            Map.entry("golden_spear", 7),
            Map.entry("golden_axe", 7),
            Map.entry("golden_pickaxe", 7),
            Map.entry("golden_shovel", 7),
            Map.entry("golden_hoe", 7),
            Map.entry("iron_sword", 10),
            Map.entry("iron_spear", 10),
            Map.entry("iron_axe", 10),
            Map.entry("iron_pickaxe", 10),
            Map.entry("iron_shovel", 10),
            Map.entry("iron_hoe", 10),
            Map.entry("diamond_sword", 15),
            Map.entry("diamond_spear", 15),
            Map.entry("diamond_axe", 15),
            Map.entry("diamond_pickaxe", 15),
            Map.entry("diamond_shovel", 15),
            Map.entry("diamond_hoe", 15),
            Map.entry("trident", 18),
            Map.entry("netherite_sword", 20),
            Map.entry("netherite_spear", 20),
            Map.entry("netherite_axe", 20),
            Map.entry("netherite_pickaxe", 20),
            Map.entry("netherite_shovel", 20),
            Map.entry("netherite_hoe", 20),
            Map.entry("mace", 30)
    );

    public static int getRequiredOffenceLevel(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Item item = stack.getItem();

        // A custom interface implementation takes priority over the table, even for items whose
        // path is also listed.
        if (item instanceof IWeaponLevelRequirement custom) {
            return custom.getRequiredOffenceLevel();
        }

        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        return VANILLA_WEAPON_REQUIRED_LEVEL.getOrDefault(path, 0);
    }

    public static int getRequiredDefenceLevel(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Item item = stack.getItem();

        if (item instanceof IArmourLevelRequirement custom) {
            return custom.getRequiredDefenceLevel();
        }

        // Only items whose equippable component targets head, chest, legs or feet get a level.
        // Items without the component, or with any other slot, return 0.
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable == null) {
            return 0;
        }
        EquipmentSlot slot = equippable.slot();
        if (slot != EquipmentSlot.HEAD && slot != EquipmentSlot.CHEST
                && slot != EquipmentSlot.LEGS && slot != EquipmentSlot.FEET) {
            return 0;
        }

        // The first matching substring decides, so the order of checks matters. A path containing
        // both copper and iron gets 5, not 10. For example, diamond_boots gives 15 and
        // chainmail_chestplate gives 9.
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        if (path.contains("leather")) return 1;
        if (path.contains("turtle")) return 2;
        if (path.contains("copper")) return 5;
        if (path.contains("golden") || path.contains("gold")) return 7;
        if (path.contains("chainmail") || path.contains("chain")) return 9;
        if (path.contains("iron")) return 10;
        if (path.contains("diamond")) return 15;
        if (path.contains("netherite")) return 20;

        return 0;
    }
}
