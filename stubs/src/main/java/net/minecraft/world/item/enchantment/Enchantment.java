// Stand-in for Minecraft's Enchantment (rpgmythos stubs).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
