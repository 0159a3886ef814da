// Stand-in for Minecraft's FoodProperties (rpgmythos stubs): what eating an item gives.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
