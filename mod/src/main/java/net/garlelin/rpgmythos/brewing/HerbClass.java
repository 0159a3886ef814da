package net.garlelin.rpgmythos.brewing;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;

/**
 * Registration record for one herb species. Each entry wires a herb item to its base potion and
 * the secondary ingredients it accepts, each mapped to the potion variant group it produces.
 */
public record HerbClass(
        Item herbItem,
        Holder<Potion> herbPotion,
        Map<Item, PotionVariantGroup> secondaries
) {}
