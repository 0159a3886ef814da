// Stand-in for Minecraft's Shapes (rpgmythos stubs): the empty shape and the full block.
package net.minecraft.world.phys.shapes;

public final class Shapes {

    private Shapes() {}

    public static VoxelShape empty() {
        return VoxelShape.EMPTY;
    }

    public static VoxelShape block() {
        return VoxelShape.BLOCK;
    }
}
