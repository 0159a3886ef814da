/*
 * Defines the contract for one armor set. Piece recognition, full-set detection and tooltip lines
 * are required, while every event hook defaults to doing nothing.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Holds event-driven armor set effect logic.
 */
public interface ArmorSetEffect {
  public boolean isPieceOf(Item item);

  public boolean hasFullSet(Player player);

  public List<Component> getTooltipLines();

  default void onIncomingDamage(Player player, LivingIncomingDamageEvent event) {
  }

  default void onEquipmentChange(Player player, boolean fullSet) {
  }

  /**
   * Returning true reports that the effect acted on the event. The default false leaves the event
   * untouched.
   */
  default boolean onEffectApplicable(Player player, MobEffectEvent.Applicable event) {
    return false;
  }

  default void onPlayerTick(Player player) {
  }
}
