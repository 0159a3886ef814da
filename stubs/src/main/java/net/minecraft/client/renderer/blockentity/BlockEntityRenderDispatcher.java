// Stand-in for Minecraft's BlockEntityRenderDispatcher (rpgmythos stubs): the client's block entity renderers.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {

    private Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = Map.of();

    public void createRenderers(BlockEntityRendererProvider.Context context) {
        renderers = new LinkedHashMap<>(BlockEntityRenderers.createBlockEntityRenderers(context));
    }

    /** The renderer of the block entity's type, or null if it has none. */
    public BlockEntityRenderer<?, ?> getRenderer(BlockEntity blockEntity) {
        return renderers.get(blockEntity.getType());
    }

    public int size() {
        return renderers.size();
    }
}
