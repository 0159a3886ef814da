// Stand-in for Minecraft's RenderShape (rpgmythos stubs): whether a block is drawn from its block model.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
