package net.garlelin.rpgmythos;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Leaves of the apple tree. An apple ripens on them one stage per random
 * tick, from {@code APPLE} 0 (no apple) to 3 (ripe); using leaves with a
 * ripe apple picks it and the leaves start over at 0.
 */
public class AppleLeavesBlock extends TintedParticleLeavesBlock {
    public static final int MAX_APPLE = 3;
    public static final IntegerProperty APPLE = IntegerProperty.create("apple", 0, MAX_APPLE);

    public AppleLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) {
        super(leafParticleChance, properties);
        this.registerDefaultState(this.defaultBlockState().setValue(APPLE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(APPLE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Leaves only tick randomly to decay; these also tick while an apple ripens
        return state.getValue(APPLE) < MAX_APPLE || super.isRandomlyTicking(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
        // The leaves may have decayed in the super call
        if (!level.getBlockState(pos).is(this)) return;

        int apple = state.getValue(APPLE);
        if (apple < MAX_APPLE) {
            level.setBlock(pos, state.setValue(APPLE, apple + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (state.getValue(APPLE) < MAX_APPLE) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            Block.popResource(level, pos, new ItemStack(Items.APPLE));
            level.setBlock(pos, state.setValue(APPLE, 0), Block.UPDATE_CLIENTS);
        }
        return InteractionResult.SUCCESS;
    }
}
