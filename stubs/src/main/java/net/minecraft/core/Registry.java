// Stand-in for Minecraft's Registry (rpgmythos stubs).
package net.minecraft.core;

public interface Registry<T> {
}
