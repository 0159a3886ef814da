/*
 * Declares a crystal block whose AGE runs from 0 to 3 and starts at 0. The block itself neither
 * draws nor grows anything. newBlockEntity creates a LightCrystalBlockEntity for each placed
 * crystal, and getTicker hands the server's ticks to that entity's serverTick.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.blocks_entity.LightCrystalBlockEntity;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Light crystal cluster. It grows from {@code AGE} 0 to 3; its
 * {@link LightCrystalBlockEntity} counts the server ticks between stages.
 */
public class LightCrystalBlock extends Block implements EntityBlock {
    /**
     * Reuses the vanilla 0 to 3 age property rather than defining a new one.
     */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public LightCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every newly placed crystal starts at stage 0.
        this.registerDefaultState(this.defaultBlockState().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // AGE is the only property, so the block has exactly four states.
        builder.add(AGE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn by its GeckoLib block entity renderer
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LightCrystalBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Growth is counted on the server only
        if (level.isClientSide() || type != ModBlockEntities.LIGHT_CRYSTAL_BLOCK_ENTITY.get()) {
            // Clients get no ticker, and neither does any block entity type other than the
            // crystal's registered one.
            return null;
        }
        // The inner cast types the method reference; the outer unchecked cast fits the generic
        // signature once the type check above has passed.
        return (BlockEntityTicker<T>) (BlockEntityTicker<LightCrystalBlockEntity>) LightCrystalBlockEntity::serverTick;
    }
}
