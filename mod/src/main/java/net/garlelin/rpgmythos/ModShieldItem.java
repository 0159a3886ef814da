/*
 * Defines a shield holding four fixed block values: block percentage, flat bonus, perfect-block
 * window and counter damage. IShieldProperties getters expose them. The four-argument constructor
 * delegates to the full one with a counter damage of 2.0. The tooltip keeps the vanilla shield
 * lines and then adds the lines RpgTooltipHelper builds for the stack.
 */
package net.garlelin.rpgmythos;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Shield exposing block stats through {@link IShieldProperties}.
 */
public class ModShieldItem extends ShieldItem implements IShieldProperties {

    private final float blockPercent;
    private final float flatBonus;
    /**
     * Measured in ticks, so at 20 ticks per second a value of 10 is half a second.
     */
    private final long  perfectBlockWindowTicks;
    private final float counterDamage;

    public ModShieldItem(Properties props, float blockPercent, float flatBonus,
                         long perfectBlockWindowTicks, float counterDamage) {
        super(props);
        this.blockPercent            = blockPercent;
        this.flatBonus               = flatBonus;
        this.perfectBlockWindowTicks = perfectBlockWindowTicks;
        this.counterDamage           = counterDamage;
    }

    /** counterDamage defaults to 2.0. */
    public ModShieldItem(Properties props, float blockPercent, float flatBonus,
                         long perfectBlockWindowTicks) {
        // Delegating keeps every field assignment in the five-argument constructor.
        this(props, blockPercent, flatBonus, perfectBlockWindowTicks, 2.0f);
    }

    @Override public float getBlockPercent()            { return blockPercent; }
    @Override public float getFlatBonus()               { return flatBonus; }
    @Override public long  getPerfectBlockWindowTicks() { return perfectBlockWindowTicks; }
    @Override public float getCounterDamage()           { return counterDamage; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipFlag);
        // appendShieldTooltip fills a List rather than the Consumer. The lines are collected here
        // first and then forwarded in the same order, after the vanilla lines.
        List<Component> lines = new ArrayList<>();
        RpgTooltipHelper.appendShieldTooltip(stack, lines);
        lines.forEach(tooltipComponents);
    }
}
