/*
 * Gives the full manticore leather set a small fall-damage reduction through the damage hook and
 * blocks poison through the effect hook. The four piece accessors feed the inherited set checks.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.registries.DeferredItem;

public class ManticoreLeatherArmorSetEffect extends AbstractArmorSetEffect {
  /**
   * A multiplier of 0.9 is the 10% reduction in the tooltip, so 10 fall damage becomes 9.
   */
  private static final float FALL_DAMAGE_MULTIPLIER = 0.9f;

  @Override
  protected DeferredItem<Item> helmet() {
    return ModItems.MANTICORE_LEATHER_CAP;
  }

  @Override
  protected DeferredItem<Item> chestplate() {
    return ModItems.MANTICORE_LEATHER_TUNIC;
  }

  @Override
  protected DeferredItem<Item> leggings() {
    return ModItems.MANTICORE_LEATHER_PANTS;
  }

  @Override
  protected DeferredItem<Item> boots() {
    return ModItems.MANTICORE_LEATHER_BOOTS;
  }

  @Override
  public List<Component> getTooltipLines() {
    return List.of(
        RpgTooltipHelper.indented(
            Component.literal("Grants 10% reduction to fall damage.").withStyle(ChatFormatting.GRAY)),
        RpgTooltipHelper.indented(Component.literal("Grants immunity to Poison.").withStyle(ChatFormatting.GRAY)));
  }

  @Override
  public void onIncomingDamage(Player player, LivingIncomingDamageEvent event) {
    if (event.getSource().is(DamageTypes.FALL)) {
      event.setAmount(event.getAmount() * FALL_DAMAGE_MULTIPLIER);
    }
  }

  @Override
  public boolean onEffectApplicable(Player player, MobEffectEvent.Applicable event) {
    // Only poison is refused. DO_NOT_APPLY stops the effect from landing, and returning true
    // reports that this set handled the event.
    if (event.getEffectInstance().getEffect().is(MobEffects.POISON)) {
      event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
      return true;
    }
    // Any other effect is left to the event's normal result.
    return false;
  }
}
