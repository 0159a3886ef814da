/*
 * Turns one block type into a two-block statue, with HALF telling the halves apart. Placement
 * checks for room above, setPlacedBy writes the upper half, and breaking either half clears its
 * partner. A click on either half is resolved to the lower position before it reaches the block
 * entity there. newBlockEntity runs for every state, so both positions carry an entity, and code
 * that wants the statue's data must look it up at the base. Only the server gets a ticker.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.blocks_entity.GoddessStatueBlockEntity;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The two-block-high goddess statue. Both halves hold a
 * {@link GoddessStatueBlockEntity}; the lower one owns the statue's buffs
 * and circles. Using the statue (either half) starts a magic circle around
 * its base.
 */
public class GoddessStatueBlock extends Block implements EntityBlock {
    /**
     * LOWER is the default state, so the state the item places is the lower half; setPlacedBy
     * derives the upper half from it.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public GoddessStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    /**
     * HALF is the only property, so every state of this block is either LOWER or UPPER.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    /** Position of the statue's lower half, from either half. */
    private static BlockPos basePos(BlockState state, BlockPos pos) {
        // Goes by HALF alone and does not check the block below; for example, an upper half at
        // y=65 gives y=64, and a lower half at y=64 gives itself.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The upper half needs free room above the placement spot
        if (!context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced(context)) {
            // Returning null makes the placement fail, so nothing is set at either position.
            return null;
        }
        // The parent returns the default state, which is the LOWER half.
        return super.getStateForPlacement(context);
    }

    /**
     * Runs after the lower half is already in the world. The upper half reuses the placed state
     * with only HALF changed, and UPDATE_ALL notifies neighbours and clients.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The item places the lower half; add the upper half on top
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking either half takes the other half with it
        BlockPos otherPos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        // For a lower half at y=64 this reads y=65 and expects an UPPER half there; for an upper
        // half it reads the block below and expects LOWER.
        BlockState other = level.getBlockState(otherPos);
        // Both checks keep an unrelated block, or a second statue stacked with the same half, from
        // being wiped.
        if (other.is(this) && other.getValue(HALF) != state.getValue(HALF)) {
            // The partner is set straight to air rather than destroyed, so it gives no drops of
            // its own.
            level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Circle activation happens on the server only, but both sides return SUCCESS.
        if (!level.isClientSide()) {
            BlockPos base = basePos(state, pos);
            // If no statue entity stands at the base, for example when the lower half is gone, the
            // click does nothing beyond returning success.
            if (level.getBlockEntity(base) instanceof GoddessStatueBlockEntity statue) {
                statue.activateCircle(base);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn by its GeckoLib block entity renderer
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Called for both halves, so the upper half also gets its own entity.
        return new GoddessStatueBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null means no ticking: clients never tick the statue, and neither does an
        // entity type other than the statue's.
        if (level.isClientSide() || type != ModBlockEntities.GODDESS_STATUE_BLOCK_ENTITY.get()) {
            return null;
        }
        // The inner cast fixes the method reference's type, and the outer unchecked cast fits the
        // generic signature. It holds because type was just compared with the statue's registered
        // type.
        return (BlockEntityTicker<T>) (BlockEntityTicker<GoddessStatueBlockEntity>) GoddessStatueBlockEntity::serverTick;
    }
}
