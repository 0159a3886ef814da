// Stand-in for Minecraft's BlockEntityRenderer (rpgmythos stubs): draws a kind of block entity (the stand-in draws nothing).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * No methods here, unlike Minecraft's.
 */
public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
}
