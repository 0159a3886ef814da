/*
 * Defines a weapon item whose offence, power, required offence level and tool efficiency are fixed
 * at construction and read back through its two interfaces. Tool actions are checked first against
 * ModToolAbilities' defaults and then against the base item. Its tooltip hides the
 * attribute-modifier lines and gets weapon lines from RpgTooltipHelper instead.
 */
package net.garlelin.rpgmythos;

import java.util.function.Consumer;

import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.neoforge.common.ItemAbility;

public class ModWeaponItem extends Item implements ICustomWeaponItem, IWeaponLevelRequirement {
    private final int weaponOffenceStat;
    private final int weaponPowerStat;
    private final int requiredOffenceLevel;
    private final float toolEfficiency;

    public ModWeaponItem(Properties properties, int weaponOffenceStat, int weaponPowerStat, int requiredOffenceLevel, float toolEfficiency) {
        // The tooltip-display component goes into the properties before the superclass takes them,
        // so the attribute-modifier lines are hidden by default on this item's stacks;
        // appendHoverText shows the weapon stats in their place.
        super(properties.component(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
        this.weaponOffenceStat = weaponOffenceStat;
        this.weaponPowerStat = weaponPowerStat;
        this.requiredOffenceLevel = requiredOffenceLevel;
        this.toolEfficiency = toolEfficiency;
    }

    public ModWeaponItem(Properties properties, int weaponOffenceStat, int weaponPowerStat, int requiredOffenceLevel) {
        // With no efficiency argument, tool efficiency is 0.0F.
        this(properties, weaponOffenceStat, weaponPowerStat, requiredOffenceLevel, 0.0F);
    }

    // Defaults: no offence or power stat, required offence level 1.
    public ModWeaponItem(Properties properties) {
        this(properties, 0, 0, 1);
    }

    @Override
    public int getWeaponOffenceStat() {
        return weaponOffenceStat;
    }

    @Override
    public int getWeaponPowerStat() {
        return weaponPowerStat;
    }

    @Override
    public int getRequiredOffenceLevel() {
        return requiredOffenceLevel;
    }

    @Override
    public float getToolEfficiency() {
        return toolEfficiency;
    }

    @Override
    public boolean canPerformAction(ItemInstance stack, ItemAbility itemAbility) {
        // A true default ends the check at once, but a false one does not deny the action: it
        // falls through to the base item's check.
        if (ModToolAbilities.resolveDefault(stack, itemAbility)) {
            return true;
        }
        return super.canPerformAction(stack, itemAbility);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipFlag);
        // Weapon lines are added after the base item's lines, so they appear below them.
        RpgTooltipHelper.appendWeaponTooltip(stack, tooltipComponents);
    }


}
