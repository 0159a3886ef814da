/*
 * Defines a shovel item that also carries RPG weapon stats: offence, power, a required offence
 * level, and a tool efficiency copied from its material's mining speed. The stats are fixed at
 * construction and only read back through the getters. Tool actions are checked first against the
 * mod's shared default ability resolver and then against the base item. Tooltips show the base
 * item's lines followed by the mod's weapon lines.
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

public class ModShovelItem extends Item implements ICustomWeaponItem, IWeaponLevelRequirement {

	private final double weaponOffenceStat;
	private final double weaponPowerStat;
	private final int requiredOffenceLevel;
	private final float toolEfficiency;

	public ModShovelItem(ToolMaterial material, float attackDamageBaseline, float attackSpeedBaseline, Properties properties, double weaponOffenceStat, double weaponPowerStat, int requiredOffenceLevel) {
		// The properties are set up as a shovel of the given material, and the attribute-modifier
		// section of the tooltip is hidden; the weapon stats are shown through appendWeaponTooltip
		// instead.
		super(properties.shovel(material, attackDamageBaseline, attackSpeedBaseline)
				.component(DataComponents.TOOLTIP_DISPLAY,
						TooltipDisplay.DEFAULT.withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
		this.weaponOffenceStat = weaponOffenceStat;
		this.weaponPowerStat = weaponPowerStat;
		this.requiredOffenceLevel = requiredOffenceLevel;
		// The material's mining speed is read once here, so a later change to the material does
		// not reach this item.
		this.toolEfficiency = material.speed();
	}

	@Override
	public double getWeaponOffenceStat() {
		return this.weaponOffenceStat;
	}

	@Override
	public double getWeaponPowerStat() {
		return this.weaponPowerStat;
	}

	@Override
	public int getRequiredOffenceLevel() {
		return this.requiredOffenceLevel;
	}

	@Override
	public float getToolEfficiency() {
		return this.toolEfficiency;
	}

	@Override
	public boolean canPerformAction(ItemInstance stack, ItemAbility itemAbility) {
		// If the shared resolver grants the ability, the action is allowed without asking the base
		// item.
		if (ModToolAbilities.resolveDefault(stack, itemAbility)) return true;
		return super.canPerformAction(stack, itemAbility);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
								Consumer<Component> tooltipComponents, TooltipFlag tooltipFlag) {
		// The base tooltip lines go first, so the weapon lines always come after them.
		super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipFlag);
		RpgTooltipHelper.appendWeaponTooltip(stack, tooltipComponents);
	}
}
