/*
 * Weapon item that, on a successful hit, rolls the attacker's random source and on success gives
 * the target poison and slowness for the same duration. Its tooltip appends a gold "Passive:"
 * header and the indented passive lines after whatever the parent weapon tooltip writes, so the
 * shown text comes from getPassiveTooltipLines rather than from the proc constants.
 */
package net.garlelin.rpgmythos.items;

import java.util.List;
import java.util.function.Consumer;

import net.garlelin.rpgmythos.ModWeaponItem;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Manticore Sabre: a poisoning sabre. On hit, 30% chance to poison and slow the target for 5
 * seconds (poison III, slowness I).
 */
public class ManticoreSabreItem extends ModWeaponItem implements IWeaponOnHitEffect {

    /**
     * Compared against nextFloat(), which is uniform in [0, 1), so this is the proc probability.
     */
    private static final float PROC_CHANCE = 0.30f;
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds
    private static final int POISON_AMPLIFIER = 2;        // poison III
    private static final int SLOW_AMPLIFIER = 0;          // slowness I

    public ManticoreSabreItem(Properties props, double weaponOffenceStat, double weaponPowerStat, int requiredOffenceLevel) {
        super(props, weaponOffenceStat, weaponPowerStat, requiredOffenceLevel);
    }

    @Override
    public void onSuccessfulHit(LivingEntity attacker, LivingEntity target) {

        // Only proc with PROC_CHANCE probability.
        if (attacker.getRandom().nextFloat() >= PROC_CHANCE) {
            // A roll of 0.12 procs while 0.30 or higher returns here, so roughly seven hits in ten
            // apply nothing.
            return;
        }
        // POISON III and SLOWNESS I
        target.addEffect(new MobEffectInstance(MobEffects.POISON, EFFECT_DURATION_TICKS, POISON_AMPLIFIER, false, true, true));
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, EFFECT_DURATION_TICKS, SLOW_AMPLIFIER, false, true, true));
    }

    @Override
    public List<Component> getPassiveTooltipLines() {
        // The "30%" is a literal, not read from PROC_CHANCE, so both must be changed together.
        return List.of(RpgTooltipHelper.indented(
                Component.literal("Has a 30% chance to poison and slow the target.").withStyle(ChatFormatting.GRAY)));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> textConsumer, TooltipFlag flag) {
        // Parent lines go first so the Passive block ends the tooltip.
        super.appendHoverText(stack, context, display, textConsumer, flag);
        textConsumer.accept(Component.literal("Passive:").withStyle(ChatFormatting.GOLD));
        for (Component line : getPassiveTooltipLines()) {
            textConsumer.accept(line);
        }
    }
}
