/*
 * Bow item that keeps all vanilla BowItem behaviour, hides the vanilla attribute tooltip lines,
 * and carries fixed RPG weapon stats plus a required offence level. Unlike the axe and hoe, it has
 * no tool efficiency and does not override canPerformAction.
 */
package net.garlelin.rpgmythos;

import java.util.function.Consumer;

import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class ModBowItem extends BowItem implements ICustomWeaponItem, IWeaponLevelRequirement {

    private final double weaponOffenceStat;
    private final double weaponPowerStat;
    private final int requiredOffenceLevel;

    /**
     * The three RPG values are stored as given, with no range checks.
     */
    public ModBowItem(Properties properties, double weaponOffenceStat, double weaponPowerStat, int requiredOffenceLevel) {
        // Hides the vanilla attribute-modifier lines so only the RPG tooltip block describes
        // stats, the same as the axe and hoe items.
        super(properties.component(DataComponents.TOOLTIP_DISPLAY,
                TooltipDisplay.DEFAULT.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
        this.weaponOffenceStat = weaponOffenceStat;
        this.weaponPowerStat = weaponPowerStat;
        this.requiredOffenceLevel = requiredOffenceLevel;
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
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> textConsumer, TooltipFlag tooltipFlag) {
        // Vanilla lines are added first, so the RPG weapon block appears below them.
        super.appendHoverText(stack, context, tooltipDisplay, textConsumer, tooltipFlag);
        RpgTooltipHelper.appendWeaponTooltip(stack, textConsumer);
    }
}
