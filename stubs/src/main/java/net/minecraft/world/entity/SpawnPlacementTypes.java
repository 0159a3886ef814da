// Stand-in for Minecraft's SpawnPlacementTypes (rpgmythos stubs): the placement kinds.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {

    SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {};
    SpawnPlacementType IN_WATER = new SpawnPlacementType() {};
    SpawnPlacementType IN_LAVA = new SpawnPlacementType() {};
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {};
}
