// Stand-in for Minecraft's Feature (rpgmythos stubs).
package net.minecraft.world.level.levelgen.feature;

public interface Feature {
}
