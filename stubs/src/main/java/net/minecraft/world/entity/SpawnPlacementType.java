// Stand-in for Minecraft's SpawnPlacementType (rpgmythos stubs): where a type may spawn (on ground, in water...); natural spawning is not run.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
