// Stand-in for Minecraft's Weighted (rpgmythos stubs): a value with its weight.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
