// Stand-in for Minecraft's BlockEntityType (rpgmythos stubs).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
