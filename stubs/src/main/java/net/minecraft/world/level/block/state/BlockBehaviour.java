// Stand-in for Minecraft's BlockBehaviour (rpgmythos stubs): a block's shared behaviour and properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {

    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    /** Called by the level's random block ticks on blocks that tick randomly. */
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** MODEL: drawn from its block model; INVISIBLE: only its block entity renderer draws it. */
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** The state this block takes after its neighbour in direction changed to neighborState. */
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    /** An entity is inside the block's space. */
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier,
                                boolean intersects) {
    }

    /** After the block at pos was replaced by another block. */
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /** A player using the block with a hand that holds nothing usable on it. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    public static class Properties {

        ResourceKey<Block> id;
        MapColor mapColor = MapColor.NONE;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean hasLootTable = true;
        boolean isRandomlyTicking;
        boolean requiresCorrectToolForDrops;
        boolean ignitedByLava;
        boolean replaceable;
        PushReaction pushReaction = PushReaction.NORMAL;
        /**
         * Here a spawn needs a solid state with light emission below 14, where Minecraft asks for
         * a sturdy upward face instead of solidity.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (state, level, pos, type) -> state.isSolid() && lightEmission.applyAsInt(state) < 14;
        /**
         * These three defaults test isSolid, while Minecraft's test the collision shape: a full
         * block for redstone conduction, and for suffocation and view blocking also that the state
         * blocks motion.
         */
        StatePredicate isSuffocating = (state, level, pos) -> state.isSolid();
        StateArgumentPredicate<?> isViewBlocking = (state, level, pos, argument) -> state.isSolid();
        StatePredicate isRedstoneConductor = (state, level, pos) -> state.isSolid();

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties mapColor(MapColor mapColor) { this.mapColor = mapColor; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties noLootTable() { this.hasLootTable = false; return this; }
        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
        public Properties pushReaction(PushReaction pushReaction) { this.pushReaction = pushReaction; return this; }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) { this.isValidSpawn = predicate; return this; }
        public Properties isSuffocating(StatePredicate predicate) { this.isSuffocating = predicate; return this; }
        public Properties isViewBlocking(StateArgumentPredicate<?> predicate) { this.isViewBlocking = predicate; return this; }
        public Properties isRedstoneConductor(StatePredicate predicate) { this.isRedstoneConductor = predicate; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public boolean hasCollision() { return hasCollision; }
        public boolean isReplaceable() { return replaceable; }
        public boolean hasLootTable() { return hasLootTable; }
    }
}
