/*
 * Hides the vanilla attribute-modifier tooltip on gear and appends the mod's own armor and weapon
 * stat lines to items that don't use the custom interfaces. The first subscriber runs once over
 * the item registry and rewrites each qualifying item's default tooltip-display component. The
 * second runs for every tooltip shown and hands the stack to RpgTooltipHelper. The helper decides
 * whether any lines are added.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.items.ICustomArmorItem;
import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Hides vanilla attribute modifier tooltips from armor, weapons, and tools,
 * and appends the mod's own armor and weapon stat tooltips for non-custom gear.
 *
 * <p>It makes use of NeoForge's {@link ModifyDefaultComponentsEvent} to
 * patch the default components of registered items.</p>
 */
public class VanillaGearTooltipHandler {

    // ============================================================================================
    // MOD BUS EVENTS — Apply TooltipDisplay to vanilla items
    // ============================================================================================
    @EventBusSubscriber(modid = "rpgmythos")
    public static class ModBusEvents {
        
        /**
         * Queues a modifier for every registered item, and each one tests that item's own default
         * components. Only items that pass at least one gear test are changed; all others keep
         * their defaults.
         */
        @SubscribeEvent
        public static void hideVanillaAttributeTooltips(ModifyDefaultComponentsEvent event) {
            for (Item item : BuiltInRegistries.ITEM) {
                event.modify(item, (components, context, itm) -> {
                    Equippable equippable = components.get(DataComponents.EQUIPPABLE);
                    // Only an equippable that goes in one of the four armor slots counts as armor.
                    // An equippable for a hand, for example, falls through to the other tests.
                    boolean isArmor = equippable != null && isArmorSlot(equippable.slot());
                    
                    // Tools have DataComponents.TOOL; swords are matched via ItemTags.SWORDS
                    boolean isWeaponLike = components.get(DataComponents.TOOL) != null 
                            || itm.builtInRegistryHolder().is(ItemTags.SWORDS);
                    
                    // Spears carry the piercing or kinetic weapon components
                    boolean isSpear = components.get(DataComponents.PIERCING_WEAPON) != null 
                            || components.get(DataComponents.KINETIC_WEAPON) != null;
                    
                    // Ranged weapons are BowItem/CrossbowItem
                    boolean isRangedWeapon = itm instanceof BowItem || itm instanceof CrossbowItem;

                    // Any one of the four tests is enough. A sword with no tool component still
                    // qualifies through the sword tag, and a bow with no components through its
                    // class.
                    if (isArmor || isWeaponLike || isSpear || isRangedWeapon) {
                        // The hidden flag is applied to the item's existing display value, so
                        // other entries it already has are kept. An item with no such component
                        // starts from the default.
                        TooltipDisplay current = components.get(DataComponents.TOOLTIP_DISPLAY);
                        if (current == null) {
                            current = TooltipDisplay.DEFAULT;
                        }
                        components.set(DataComponents.TOOLTIP_DISPLAY,
                            current.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true));
                    }
                });
            }
        }

        /**
         * Returns true for head, chest, legs and feet only. Every other equipment slot returns
         * false.
         */
        private static boolean isArmorSlot(EquipmentSlot slot) {
            return slot == EquipmentSlot.HEAD 
                || slot == EquipmentSlot.CHEST 
                || slot == EquipmentSlot.LEGS 
                || slot == EquipmentSlot.FEET;
        }
    }

    // ============================================================================================
    // GAME BUS EVENTS — Tooltip Display (Gear)
    // ============================================================================================
    @EventBusSubscriber(modid = "rpgmythos")
    public static class GameBusEvents {

        /**
         * Runs for every stack whose tooltip is built, including items with no stats.
         */
        @SubscribeEvent
        public static void onVanillaGearTooltip(ItemTooltipEvent event) {
            Item item = event.getItemStack().getItem();
            // Items implementing either custom interface return here, so the helper lines are
            // added only to other items.
            if (item instanceof ICustomArmorItem || item instanceof ICustomWeaponItem) {
                return;
            }

            // Append armor tooltip
            RpgTooltipHelper.appendArmorTooltip(event.getItemStack(), event.getToolTip()::add);

            // Append weapon tooltip
            RpgTooltipHelper.appendWeaponTooltip(event.getItemStack(), event.getToolTip()::add);
        }
    }
}
