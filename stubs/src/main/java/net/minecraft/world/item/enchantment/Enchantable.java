// Stand-in for Minecraft's Enchantable (rpgmythos stubs): an item's enchantability.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {
}
