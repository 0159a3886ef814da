// Stand-in for Minecraft's BlockEntityType (rpgmythos stubs): makes block entities for its valid blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.of(validBlocks);
    }

    /** A new block entity of this type; a type whose data the stand-in doesn't model makes a plain one. */
    @SuppressWarnings("unchecked")
    public T create(BlockPos pos, BlockState state) {
        return factory != null ? factory.create(pos, state) : (T) new BlockEntity(this, pos, state) {};
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
