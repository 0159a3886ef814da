// Stand-in for Minecraft's BlockEntity (rpgmythos stubs).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
