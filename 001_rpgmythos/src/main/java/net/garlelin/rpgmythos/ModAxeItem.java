/*
 * Defines an axe whose combat numbers live in its own fields rather than in vanilla attack
 * attributes. It hides the vanilla attribute tooltip and exposes offence, power, required level
 * and mining speed through two interfaces. It also appends its own weapon tooltip.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.neoforge.common.ItemAbility;

public class ModAxeItem extends Item implements ICustomWeaponItem, IWeaponLevelRequirement {
    private final int weaponOffenceStat;
    private final int weaponPowerStat;
    private final int requiredOffenceLevel;
    private final float toolEfficiency;

    public ModAxeItem(ToolMaterial toolMaterial, float attackDamageBaseline, float attackSpeedBaseline,
                     Item.Properties properties, int weaponOffenceStat, int weaponPowerStat, int requiredOffenceLevel) {
        // The damage and speed baselines still feed the vanilla axe setup; only their attribute
        // tooltip lines are hidden, leaving stat display to appendHoverText.
        super(properties
                .axe(toolMaterial, attackDamageBaseline, attackSpeedBaseline)
                .component(DataComponents.TOOLTIP_DISPLAY,
                        TooltipDisplay.DEFAULT.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
        this.weaponOffenceStat = weaponOffenceStat;
        this.weaponPowerStat = weaponPowerStat;
        this.requiredOffenceLevel = requiredOffenceLevel;
        // Read from the material's speed once here, so the getter needs no material reference.
        this.toolEfficiency = toolMaterial.speed();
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
        // Abilities granted by ModToolAbilities are checked first; only when it answers false does
        // the vanilla axe check decide, so an action is allowed if either says yes.
        if (ModToolAbilities.resolveDefault(stack, itemAbility)) {
            return true;
        }

        return super.canPerformAction(stack, itemAbility);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay,
                              java.util.function.Consumer<net.minecraft.network.chat.Component> tooltipComponents,
                              net.minecraft.world.item.TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipFlag);
        // Added after the vanilla lines, so the weapon stats appear below them in the tooltip.
        net.garlelin.rpgmythos.items.RpgTooltipHelper.appendWeaponTooltip(stack, tooltipComponents);
    }
}
