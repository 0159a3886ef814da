/*
 * Scales weapon offence and weapon power with the full netherite set wearer's missing health. It
 * checks vanilla netherite items directly instead of deferred entries, so it implements the
 * interface itself. Each player tick recomputes a stack count from missing health in tenths and
 * sets one modifier with the same ID on both attributes. onEquipmentChange only removes that
 * modifier when the set is no longer full, so adding it is left to the tick hook.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
   * For each 10% health lost, give +1 weapon offence and +1 weapon power.
   */
public class NetheriteArmorSetEffect implements ArmorSetEffect {

  /**
   * One ID is shared by both attributes, which is possible because each attribute instance keeps
   * its own modifiers.
   */
  private static final Identifier SET_BONUS_ID =
      Identifier.fromNamespaceAndPath("rpgmythos", "netherite_set_effect");

  @Override
  public boolean isPieceOf(Item item) {
    return item == Items.NETHERITE_HELMET
        || item == Items.NETHERITE_CHESTPLATE
        || item == Items.NETHERITE_LEGGINGS
        || item == Items.NETHERITE_BOOTS;
  }

  @Override
  public boolean hasFullSet(Player player) {
    return player.getItemBySlot(EquipmentSlot.HEAD).is(Items.NETHERITE_HELMET)
        && player.getItemBySlot(EquipmentSlot.CHEST).is(Items.NETHERITE_CHESTPLATE)
        && player.getItemBySlot(EquipmentSlot.LEGS).is(Items.NETHERITE_LEGGINGS)
        && player.getItemBySlot(EquipmentSlot.FEET).is(Items.NETHERITE_BOOTS);
  }

  @Override
  public List<Component> getTooltipLines() {
    return List.of(
        RpgTooltipHelper.indented(
            Component
                .literal("Grants +1 weapon offence and +1 weapon power for every 10% missing health")
                .withStyle(ChatFormatting.GRAY)));
  }

  @Override
  public void onPlayerTick(Player player) {
    var offenceInstance = player.getAttribute(ModAttributes.WEAPON_OFFENCE_STAT);
    var powerInstance = player.getAttribute(ModAttributes.WEAPON_POWER_STAT);
    // If either attribute is missing, neither is updated, so the two bonuses stay equal.
    if (offenceInstance == null || powerInstance == null) {
      return;
    }

    float maxHealth = player.getMaxHealth();
    float missingHealth = maxHealth - player.getHealth();

    // Missing health is divided by a tenth of max health and truncated. With max 20 and health 13,
    // 7 / 2.0 = 3.5 gives 3 stacks, and at full health the result is 0. Math.max keeps a negative
    // quotient at 0.
    int stacks = Math.max(0, (int) (missingHealth / (maxHealth * 0.10f)));

    updateSetBonusAttribute(offenceInstance, stacks);
    updateSetBonusAttribute(powerInstance, stacks);
  }

  @Override
  public void onEquipmentChange(Player player, boolean fullSet) {
    // Nothing is added here for a full set; the next tick sets the bonus.
    if (fullSet) {
      return;
    }

    var offenceInstance = player.getAttribute(ModAttributes.WEAPON_OFFENCE_STAT);
    var powerInstance = player.getAttribute(ModAttributes.WEAPON_POWER_STAT);
    removeSetBonusIfPresent(offenceInstance);
    removeSetBonusIfPresent(powerInstance);
  }

  private static void updateSetBonusAttribute(AttributeInstance instance, int targetAmount) {
    AttributeModifier existing = instance.getModifier(SET_BONUS_ID);

    if (existing != null) {
      // The stored amount is cast to int to compare with the stack count. When they match, the
      // modifier is kept, which avoids a remove and re-add on every tick.
      int currentAmount = (int) existing.amount();
      if (currentAmount == targetAmount) {
        return;
      }
      instance.removeModifier(SET_BONUS_ID);
    }

    // Zero stacks leaves no modifier at all rather than a zero-valued one.
    if (targetAmount > 0) {
      instance.addTransientModifier(
          new AttributeModifier(SET_BONUS_ID, targetAmount, AttributeModifier.Operation.ADD_VALUE));
    }
  }

  private static void removeSetBonusIfPresent(AttributeInstance instance) {
    // A null instance is tolerated here, because onEquipmentChange passes attribute lookups
    // unchecked.
    if (instance == null) {
      return;
    }

    if (instance.getModifier(SET_BONUS_ID) != null) {
      instance.removeModifier(SET_BONUS_ID);
    }
  }
}
