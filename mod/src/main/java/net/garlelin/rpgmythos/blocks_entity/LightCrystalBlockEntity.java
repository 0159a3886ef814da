package net.garlelin.rpgmythos.blocks_entity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.LightCrystalBlock;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LightCrystalBlockEntity extends BlockEntity implements GeoBlockEntity {
    /** Total time (seconds) to reach full growth from stage 0. */
    private static final int TOTAL_GROWTH_SECONDS = 15;

    /** Number of growth steps until the crystal is fully grown. */
    private static final int GROWTH_STAGES = 3;

    /** Per-stage delay in server ticks. */
    private static final int TICKS_PER_STAGE = (TOTAL_GROWTH_SECONDS * 20) / GROWTH_STAGES; // 100

    /** Geckolib instance cache; required even though no controllers are registered. */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts ticks within the current stage only and resets to 0 on each advance. The count lives
     * in memory only.
     */
    private int growthTicks = 0;

    public LightCrystalBlockEntity(BlockPos pos, BlockState blockState) {

        super(ModBlockEntities.LIGHT_CRYSTAL_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, LightCrystalBlockEntity blockEntity) {
        int age = state.getValue(LightCrystalBlock.AGE);
        // With GROWTH_STAGES = 3, AGE 3 is the final stage. Reaching it stops all counting.
        if (age >= GROWTH_STAGES) return; // fully grown, nothing to do

        blockEntity.growthTicks++;
        // With 100 ticks per stage, age goes 0→1→2→3 over 300 ticks (15 s at 20 ticks/s).
        if (blockEntity.growthTicks >= TICKS_PER_STAGE) {
            // The counter resets before setBlock, so the next stage starts from 0 under the new
            // state.
            blockEntity.growthTicks = 0;
            // Grow one stage, syncing the new state to clients without neighbor updates.
            level.setBlock(pos, state.setValue(LightCrystalBlock.AGE, age + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // No controllers; static model has no animations
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
