/*
 * Ties a plain block to its PurifierLivingBlockEntity. Each placed block gets a new entity. On the
 * server that entity's serverTick runs while the block is loaded, and clients get no ticker at
 * all.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Heart of the purifier tree. Holds the {@link PurifierLivingBlockEntity},
 * which purifies tainted fragments and heals the players around it.
 */
public class PurifierLivingBlock extends Block implements EntityBlock {
    public PurifierLivingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PurifierLivingBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Null means no ticking: on the client, and for any block entity type other than the
        // purifier's.
        if (level.isClientSide() || type != ModBlockEntities.PURIFIER_LIVING_BLOCK_ENTITY.get()) {
            return null;
        }
        // Double cast: first to type the method reference, then an unchecked cast to the generic
        // signature, which matches after the check above.
        return (BlockEntityTicker<T>) (BlockEntityTicker<PurifierLivingBlockEntity>) PurifierLivingBlockEntity::serverTick;
    }
}
