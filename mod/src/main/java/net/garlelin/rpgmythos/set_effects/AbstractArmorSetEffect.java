/*
 * Implements piece recognition and full-set detection for sets whose four items are named by
 * subclasses as deferred registry entries, so a subclass only lists its items and adds effects.
 */
package net.garlelin.rpgmythos.set_effects;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

public abstract class AbstractArmorSetEffect implements ArmorSetEffect {

  protected abstract DeferredItem<Item> helmet();
  protected abstract DeferredItem<Item> chestplate();
  protected abstract DeferredItem<Item> leggings();
  protected abstract DeferredItem<Item> boots();

  @Override
  public boolean isPieceOf(Item item) {
    // Each accessor's get() resolves the registered item, which is then compared by identity with
    // the given item.
    return item == helmet().get()
        || item == chestplate().get()
        || item == leggings().get()
        || item == boots().get();
  }

  @Override
  public boolean hasFullSet(Player player) {
    // Every slot must hold its exact item, so one empty or foreign slot makes the result false.
    return player.getItemBySlot(EquipmentSlot.HEAD).is(helmet().get())
        && player.getItemBySlot(EquipmentSlot.CHEST).is(chestplate().get())
        && player.getItemBySlot(EquipmentSlot.LEGS).is(leggings().get())
        && player.getItemBySlot(EquipmentSlot.FEET).is(boots().get());
  }

}
