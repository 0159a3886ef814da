/*
 * Gives the full bedrock set three protections from one damage hook: fire-tagged and
 * explosion-tagged damage is cancelled outright, and fall damage is scaled down. The four piece
 * accessors feed the inherited set checks, and the tooltip lines describe the three protections.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.registries.DeferredItem;

public class BedrockArmorSetEffect extends AbstractArmorSetEffect {
  /**
   * A multiplier of 0.6 is the 40% reduction named in the tooltip, so 10 fall damage becomes 6.
   */
  private static final float FALL_DAMAGE_MULTIPLIER = 0.6f;

  @Override
  protected DeferredItem<Item> helmet() {
    return ModItems.BEDROCK_HELMET;
  }

  @Override
  protected DeferredItem<Item> chestplate() {
    return ModItems.BEDROCK_CHESTPLATE;
  }

  @Override
  protected DeferredItem<Item> leggings() {
    return ModItems.BEDROCK_LEGGINGS;
  }

  @Override
  protected DeferredItem<Item> boots() {
    return ModItems.BEDROCK_BOOTS;
  }

  @Override
  public List<Component> getTooltipLines() {
    return List.of(
        RpgTooltipHelper
            .indented(Component.literal("Grants immunity to explosions.").withStyle(ChatFormatting.GRAY)),
        RpgTooltipHelper.indented(
            Component.literal("Grants immunity to fire and lava damage.").withStyle(ChatFormatting.GRAY)),
        RpgTooltipHelper
            .indented(Component.literal("Grants 40% reduction to fall damage.").withStyle(ChatFormatting.GRAY)));
  }

  @Override
  public void onIncomingDamage(Player player, LivingIncomingDamageEvent event) {
    // Cancelling the event discards the damage entirely. Fall damage is scaled only when the
    // source is neither fire nor explosion, because the branches are exclusive.
    if (event.getSource().is(DamageTypeTags.IS_FIRE) || event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
      event.setCanceled(true);
    } else if (event.getSource().is(DamageTypes.FALL)) {
      event.setAmount(event.getAmount() * FALL_DAMAGE_MULTIPLIER);
    }
  }
}
