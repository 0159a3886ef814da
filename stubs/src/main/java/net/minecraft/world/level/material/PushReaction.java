// Stand-in for Minecraft's PushReaction (rpgmythos stubs): what a piston does to a block.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    POPPED,
    IMMOVEABLE
}
