/*
 * Axe item that keeps the vanilla axe tool and attack setup from the ToolMaterial, hides the
 * vanilla attribute tooltip lines, and stores fixed RPG weapon stats plus a required offence
 * level. It exposes these through the ICustomWeaponItem and IWeaponLevelRequirement getters.
 * canPerformAction asks ModToolAbilities first and only then falls back to vanilla, and the
 * tooltip adds an RPG block built by RpgTooltipHelper.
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
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Axe item carrying the per-item RPG weapon stats:
 *   - {@code weaponOffenceStat}
 *   - {@code weaponPowerStat}
 * plus the minimum offence level required to wield it.
 */
public class ModAxeItem extends Item implements ICustomWeaponItem, IWeaponLevelRequirement {

    private final double weaponOffenceStat;
    private final double weaponPowerStat;
    private final int requiredOffenceLevel;
    /**
     * Captured once from the material's mining speed, so later changes to the ToolMaterial are not
     * reflected here.
     */
    private final float toolEfficiency;

    /**
     * attackDamageBaseline and attackSpeedBaseline feed the vanilla axe attribute setup. The three
     * RPG values are stored unchanged, with no range checks.
     */
    public ModAxeItem(ToolMaterial material, float attackDamageBaseline, float attackSpeedBaseline,
                      Properties properties, double weaponOffenceStat, double weaponPowerStat,
                      int requiredOffenceLevel) {
        // Hide the vanilla attribute modifier lines so the RPG tooltip block is shown instead.
        super(properties
                .axe(material, attackDamageBaseline, attackSpeedBaseline)
                .component(DataComponents.TOOLTIP_DISPLAY,
                        TooltipDisplay.DEFAULT.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
        this.weaponOffenceStat = weaponOffenceStat;
        this.weaponPowerStat = weaponPowerStat;
        this.requiredOffenceLevel = requiredOffenceLevel;
        this.toolEfficiency = material.speed();
    }

    @Override
    public double getWeaponOffenceStat() {
        return weaponOffenceStat;
    }

    @Override
    public double getWeaponPowerStat() {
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

    /**
     * A true result from ModToolAbilities grants the ability outright. A false result only defers
     * to vanilla, so the helper can add abilities but never take away an ability vanilla allows.
     */
    @Override
    public boolean canPerformAction(ItemInstance stack, ItemAbility itemAbility) {
        if (ModToolAbilities.resolveDefault(stack, itemAbility)) return true;
        return super.canPerformAction(stack, itemAbility);
    }

    /**
     * Appends the RPG weapon tooltip after the vanilla tooltip lines.
     * */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipFlag);
        RpgTooltipHelper.appendWeaponTooltip(stack, tooltipComponents);
    }
}
