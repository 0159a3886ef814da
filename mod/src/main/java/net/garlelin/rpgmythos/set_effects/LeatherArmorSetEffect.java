package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Vanilla leather full set. The first commit names no bonus for it, so it only
 * recognises the set and keeps the hooks' defaults.
 */
public class LeatherArmorSetEffect implements ArmorSetEffect {

    /**
     * Any of the four leather pieces counts, whichever slot it sits in.
     */
    @Override
    public boolean isPieceOf(Item item) {
        return item == Items.LEATHER_HELMET
                || item == Items.LEATHER_CHESTPLATE
                || item == Items.LEATHER_LEGGINGS
                || item == Items.LEATHER_BOOTS;
    }

    /**
     * Each slot must hold its exact leather item. Dye does not change the item, so dyed pieces
     * still count.
     */
    @Override
    public boolean hasFullSet(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET)
                && player.getItemBySlot(EquipmentSlot.CHEST).is(Items.LEATHER_CHESTPLATE)
                && player.getItemBySlot(EquipmentSlot.LEGS).is(Items.LEATHER_LEGGINGS)
                && player.getItemBySlot(EquipmentSlot.FEET).is(Items.LEATHER_BOOTS);
    }

    /**
     * Leather adds no tooltip lines.
     */
    @Override
    public List<Component> getTooltipLines() {
        return List.of();
    }
}
