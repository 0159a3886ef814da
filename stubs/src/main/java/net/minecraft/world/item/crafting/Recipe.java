// Stand-in for Minecraft's Recipe (rpgmythos stubs): the recipe registry's entry type; T is what the recipe takes in.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
