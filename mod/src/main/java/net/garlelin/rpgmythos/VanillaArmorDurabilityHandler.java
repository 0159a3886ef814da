/*
 * Raises the default maximum durability of each vanilla armor piece in a fixed table. It does this
 * by registering a component modification for each entry when NeoForge builds default item
 * components. Items outside the table keep their vanilla values.
 */
package net.garlelin.rpgmythos;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

/**
 * Intercepts all default vanilla armor components and replaces Max Damage
 */
@EventBusSubscriber(modid = "rpgmythos")
public class VanillaArmorDurabilityHandler {

    /**
     * Durability per item, set by material: netherite 2000, diamond 1750, iron and chainmail 1000,
     * copper 750, gold 500, leather 400. Map.ofEntries rejects a repeated item at class load, so
     * each item appears once.
     */
    private static final Map<Item, Integer> DURABILITY_OVERRIDES = Map.ofEntries(
            Map.entry(Items.NETHERITE_HELMET, 2000),
            Map.entry(Items.NETHERITE_CHESTPLATE, 2000),
            Map.entry(Items.NETHERITE_LEGGINGS, 2000),
            Map.entry(Items.NETHERITE_BOOTS, 2000),
            Map.entry(Items.DIAMOND_HELMET, 1750),
            Map.entry(Items.DIAMOND_CHESTPLATE, 1750),
            Map.entry(Items.DIAMOND_LEGGINGS, 1750),
            Map.entry(Items.DIAMOND_BOOTS, 1750),
            Map.entry(Items.IRON_HELMET, 1000),
            Map.entry(Items.IRON_CHESTPLATE, 1000),
            Map.entry(Items.IRON_LEGGINGS, 1000),
            Map.entry(Items.IRON_BOOTS, 1000),
            Map.entry(Items.COPPER_HELMET, 750),
            Map.entry(Items.COPPER_CHESTPLATE, 750),
            Map.entry(Items.COPPER_LEGGINGS, 750),
            Map.entry(Items.COPPER_BOOTS, 750),
            Map.entry(Items.GOLDEN_HELMET, 500),
            Map.entry(Items.GOLDEN_CHESTPLATE, 500),
            Map.entry(Items.GOLDEN_LEGGINGS, 500),
            Map.entry(Items.GOLDEN_BOOTS, 500),
            Map.entry(Items.CHAINMAIL_HELMET, 1000),
            Map.entry(Items.CHAINMAIL_CHESTPLATE, 1000),
            Map.entry(Items.CHAINMAIL_LEGGINGS, 1000),
            Map.entry(Items.CHAINMAIL_BOOTS, 1000),
            Map.entry(Items.LEATHER_HELMET, 400),
            Map.entry(Items.LEATHER_CHESTPLATE, 400),
            Map.entry(Items.LEATHER_LEGGINGS, 400),
            Map.entry(Items.LEATHER_BOOTS, 400));

    @SubscribeEvent
    public static void onModifyDefaultComponents(ModifyDefaultComponentsEvent event) {
        // Runs once per entry, so adding an item to the table is all that is needed to override
        // it.
        DURABILITY_OVERRIDES.forEach((item, durability) -> {
            // Each modification replaces only the MAX_DAMAGE component on that item's defaults and
            // leaves other components unchanged.
            event.modify(item, (components, context, targetItem) -> {
                components.set(DataComponents.MAX_DAMAGE, durability);
            });
        });
    }
}
