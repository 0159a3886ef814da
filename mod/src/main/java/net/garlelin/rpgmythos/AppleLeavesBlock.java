package net.garlelin.rpgmythos;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Leaves of the apple tree. {@code APPLE} is the apple they bear, from 0 (none)
 * to 3; the tree's foliage places the leaves at each stage.
 */
public class AppleLeavesBlock extends TintedParticleLeavesBlock {
    /**
     * Range 0 to 3; setting a value outside it fails.
     */
    public static final IntegerProperty APPLE = IntegerProperty.create("apple", 0, 3);

    public AppleLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) {
        super(leafParticleChance, properties);
        // New leaves start with no apple.
        this.registerDefaultState(this.defaultBlockState().setValue(APPLE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps the inherited leaf properties, and APPLE is added alongside them. setValue on
        // APPLE works only once it is part of this definition.
        super.createBlockStateDefinition(builder);
        builder.add(APPLE);
    }
}
