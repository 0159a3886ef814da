// Stand-in for Minecraft's BlockEntityRendererProvider (rpgmythos stubs): makes a block entity renderer from the client's context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {

    BlockEntityRenderer<T, S> create(BlockEntityRendererProvider.Context context);

    /**
     * Holds only an item model resolver; Minecraft's context also gives the model set and font.
     */
    class Context {

        private final ItemModelResolver itemModelResolver;

        public Context(ItemModelResolver itemModelResolver) {
            this.itemModelResolver = itemModelResolver;
        }

        public ItemModelResolver itemModelResolver() {
            return itemModelResolver;
        }
    }
}
