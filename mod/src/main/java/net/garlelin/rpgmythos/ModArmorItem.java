/*
 * Wraps an item with the mod's own armour numbers (physical mitigation, flat reduction, a defence
 * stat and a required defence level) and exposes them through the IArmourLevelRequirement and
 * ICustomArmorItem getters. Every constructor funnels into the first, which hides vanilla
 * attribute-modifier lines in the tooltip so appendHoverText can add RpgTooltipHelper's armour
 * lines instead. The material-based constructors first apply humanoidArmor to the properties, so
 * those items also get the vanilla equip slot, armour points and durability from the material.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.items.ICustomArmorItem;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;

public class ModArmorItem extends Item implements IArmourLevelRequirement, ICustomArmorItem {
    private final double physicalMitigation;
    private final double flatReduction;
    private final double armourDefenceStat;
    private final int requiredDefenceLevel;

    /**
     * Adding the TOOLTIP_DISPLAY component here means every constructor path hides attribute
     * modifiers, including the ones humanoidArmor attaches.
     */
    public ModArmorItem(Item.Properties properties, double physicalMitigation, double flatReduction, double armourDefenceStat, int requiredDefenceLevel) {
        super(properties
            .component(DataComponents.TOOLTIP_DISPLAY,
                TooltipDisplay.DEFAULT.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
        this.physicalMitigation = physicalMitigation;
        this.flatReduction = flatReduction;
        this.armourDefenceStat = armourDefenceStat;
        this.requiredDefenceLevel = requiredDefenceLevel;
    }

    public ModArmorItem(Item.Properties properties, double physicalMitigation, double flatReduction, double armourDefenceStat) {
        // A default of 1 equals the minimum and default value of the DEFENCE_LEVEL attribute.
        this(properties, physicalMitigation, flatReduction, armourDefenceStat, 1); // Default to level 1
    }

    public ModArmorItem(Holder<ArmorMaterial> material, ArmorType type, Item.Properties properties, double physicalMitigation, double flatReduction, double armourDefenceStat, int requiredDefenceLevel) {
        // material.value() unwraps the holder. humanoidArmor then sets durability, the equippable
        // slot and armour attributes on the properties before they reach the first constructor.
        this(properties.humanoidArmor(material.value(), type), physicalMitigation, flatReduction, armourDefenceStat, requiredDefenceLevel);
    }

    public ModArmorItem(Holder<ArmorMaterial> material, ArmorType type, Item.Properties properties, double physicalMitigation, double flatReduction, double armourDefenceStat) {
        this(material, type, properties, physicalMitigation, flatReduction, armourDefenceStat, 1); // Default to level 1
    }

    @Override
    public double getPhysicalMitigation() {
        return physicalMitigation;
    }

    @Override
    public double getFlatReduction() {
        return flatReduction;
    }

    @Override
    public double getArmourDefenceStat() {
        return armourDefenceStat;
    }

    @Override
    public int getRequiredDefenceLevel() {
        return requiredDefenceLevel;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay,
                              java.util.function.Consumer<net.minecraft.network.chat.Component> tooltipComponents,
                              net.minecraft.world.item.TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipFlag);
        // Vanilla lines are appended first and the helper's armour lines after, so the custom
        // stats appear below the item's standard tooltip text.
        net.garlelin.rpgmythos.items.RpgTooltipHelper.appendArmorTooltip(stack, tooltipComponents);
    }
}
