// Stand-in for Minecraft's BlockState (rpgmythos stubs): a block with one value for each of its state properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {

    private final StateDefinition<Block, BlockState> definition;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(StateDefinition<Block, BlockState> definition, Map<Property<?>, Comparable<?>> values) {
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() {
        return definition.getOwner();
    }

    public boolean is(Block block) {
        return getBlock() == block;
    }

    public boolean is(TagKey<Block> tag) {
        return TagLoader.contains(tag, BuiltInRegistries.BLOCK.getKey(getBlock()));
    }

    public boolean isAir() {
        return getBlock() == Blocks.AIR;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return java.util.Collections.unmodifiableMap(values);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + getBlock());
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + getBlock());
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + getBlock());
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    /** Solid: something that collides (not air, not a plant or sign walked through). */
    public boolean isSolid() {
        return !isAir() && getBlock().properties().hasCollision();
    }

    /** What entities bump into: the full block, or nothing for air and blocks without collision. */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        // Always a full cube or nothing in this stub; Minecraft gives each block its own shape,
        // such as a half-height slab or a fence taller than a block.
        return isSolid() ? Shapes.block() : Shapes.empty();
    }

    /** How long the block takes to break (its hardness): 0 breaks at the first blow. */
    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return getBlock().properties().destroyTime;
    }

    /** Whether a mob of the type may spawn standing on this block: by default a full block that glows less than 14. */
    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) {
        return getBlock().properties().isValidSpawn.test(this, level, pos, type);
    }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return getBlock().properties().isRedstoneConductor.test(this, level, pos);
    }

    public boolean canBeReplaced() {
        return isAir() || getBlock().properties().isReplaceable();
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        // The context is ignored here, unlike Minecraft, where a slab or snow layer can be
        // replaced by placing more of the same item.
        return canBeReplaced();
    }

    public FluidState getFluidState() {
        return getBlock().getFluidState(this);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return getBlock().canSurvive(this, level, pos);
    }

    public boolean isRandomlyTicking() {
        return getBlock().isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        getBlock().randomTick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean intersects) {
        getBlock().entityInside(this, level, pos, entity, effectApplier, intersects);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        getBlock().affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return getBlock().useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    @Override
    public String toString() {
        return getBlock() + (values.isEmpty() ? "" : values.toString());
    }
}
