/*
 * Defines the adamantite armour set: it recognises the four adamantite pieces, checks that each is
 * worn in its matching slot, and on equipment changes adds or removes a flat armour defence
 * modifier under one fixed id.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class AdamantiteArmorSetEffect implements ArmorSetEffect {
  private static final Identifier BONUS_ID =
      Identifier.fromNamespaceAndPath("rpgmythos", "adamantite_set_bonus");
  /**
   * Flat amount added with ADD_VALUE; the tooltip text repeats 15, so change both together.
   */
  private static final double ARMOUR_DEFENCE_BONUS = 15d;

  @Override
  public boolean isPieceOf(Item item) {
    return item == ModItems.ADAMANTITE_HELMET.get()
        || item == ModItems.ADAMANTITE_CHESTPLATE.get()
        || item == ModItems.ADAMANTITE_LEGGINGS.get()
        || item == ModItems.ADAMANTITE_BOOTS.get();
  }

  @Override
  public boolean hasFullSet(Player player) {
    // Only the matching slot counts, so a piece carried elsewhere does not complete the set.
    return player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.ADAMANTITE_HELMET.get())
        && player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.ADAMANTITE_CHESTPLATE.get())
        && player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.ADAMANTITE_LEGGINGS.get())
        && player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.ADAMANTITE_BOOTS.get());
  }

  @Override
  public void onEquipmentChange(Player player, boolean fullSet) {
    AttributeInstance instance = player.getAttribute(ModAttributes.ARMOUR_DEFENCE_STAT);
    // Entities lacking the attribute get no bonus and nothing is changed.
    if (instance == null)
      return;

    // Removing first, by id, clears the bonus when the set is broken and stops a second full-set
    // call from stacking another +15.
    instance.removeModifier(BONUS_ID);
    if (fullSet) {
      instance.addPermanentModifier(
          new AttributeModifier(BONUS_ID, ARMOUR_DEFENCE_BONUS, AttributeModifier.Operation.ADD_VALUE));
    }
  }

  @Override
  public List<Component> getTooltipLines() {
    return List.of(RpgTooltipHelper.indented(Component.literal("Grants +15 armour defence.")));
  }
}
