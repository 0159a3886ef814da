// Stand-in for Minecraft's Pose (rpgmythos stubs): the body pose of an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    SLEEPING
}
