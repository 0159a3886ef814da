// Stand-in for Minecraft's UseRemainder (rpgmythos stubs): what an item leaves behind once used up (a potion's glass bottle).
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStack;

public record UseRemainder(ItemStack convertInto) {
}
