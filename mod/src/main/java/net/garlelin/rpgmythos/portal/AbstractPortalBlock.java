package net.garlelin.rpgmythos.portal;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.BlockUtil;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Block that fills a lit portal frame. An entity standing in it is sent to the
 * destination dimension: to the closest portal of the same kind around the same
 * coordinates there, or to one the forcer builds when there is none.
 *
 * <p>Subclass: {@link AureliaPortalBlock}, which supplies the dimension pair, the
 * {@link AbstractPortalForcer} and the {@link AbstractPortalShape} geometry.
 */
public abstract class AbstractPortalBlock extends Block implements Portal {
    /**
     * Horizontal only: X or Z.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    protected AbstractPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /** The dimension this portal leads to from {@code currentDim}, or null if it leads nowhere from there. */
    @Nullable
    protected abstract ResourceKey<Level> getDestinationDimension(ResourceKey<Level> currentDim);

    /** The forcer that finds or builds the exit portal in {@code level}. */
    protected abstract AbstractPortalForcer createForcer(ServerLevel level);

    /** The portal shape around {@code pos} along {@code axis}, complete or not. */
    protected abstract AbstractPortalShape findAnyShape(BlockGetter level, BlockPos pos, Direction.Axis axis);

    /**
     * A portal block whose frame is no longer complete goes out. Neighbours along the
     * portal's own plane are checked; the faces of the portal are not part of the frame.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        Direction.Axis axis = state.getValue(AXIS);
        // Neighbours on the portal's two faces are ignored. Example: for axis X, changes to the
        // east, west, above or below trigger the check, but not to the north or south.
        boolean acrossPlane = direction.getAxis() != axis && direction.getAxis().isHorizontal();
        // A neighbouring portal block never triggers a shape search, so filling or clearing a
        // portal does not recheck it block by block.
        if (!acrossPlane && !neighborState.is(this) && !this.findAnyShape(level, pos, axis).isComplete()) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
        // This only marks the entity. The transfer happens later, through getPortalDestination.
        if (entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    @Nullable
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        ResourceKey<Level> destinationKey = this.getDestinationDimension(level.dimension());
        // null means no teleport happens from this dimension.
        if (destinationKey == null) {
            return null;
        }
        ServerLevel destination = level.getServer().getLevel(destinationKey);
        // The destination key may name a level the server does not have; that also cancels the
        // teleport.
        if (destination == null) {
            return null;
        }

        // Both sides of the portal share coordinates (no scaling as with the Nether)
        WorldBorder border = destination.getWorldBorder();
        // Clamped into the destination's border, so the search and any new portal stay inside it.
        BlockPos exitPos = border.clampToBounds(entity.getX(), entity.getY(), entity.getZ());
        AbstractPortalForcer forcer = this.createForcer(destination);

        BlockPos arrival;
        Optional<BlockPos> existing = forcer.findClosestPortalPosition(exitPos, border);
        if (existing.isPresent()) {
            arrival = existing.get();
            // Arrive on the bottom row of the portal found
            while (destination.getBlockState(arrival.below()).is(this)) {
                arrival = arrival.below();
            }
        } else {
            BlockState entered = entity.level().getBlockState(pos);
            // A new portal copies the axis of the one entered, or uses X if that block has no
            // axis.
            Direction.Axis axis = entered.hasProperty(AXIS) ? entered.getValue(AXIS) : Direction.Axis.X;
            Optional<BlockUtil.FoundRectangle> created = forcer.createPortal(exitPos, axis);
            if (created.isEmpty()) {
                // Failing to create a portal cancels the teleport rather than dropping the entity
                // unguarded.
                return null;
            }
            // minCorner is the lowest interior block, so arrival is inside the new portal.
            arrival = created.get().minCorner;
        }

        // Arrive standing in the exit portal's block, facing as before
        return new TeleportTransition(
                destination,
                Vec3.atBottomCenterOf(arrival),
                Vec3.ZERO,
                entity.getYRot(),
                entity.getXRot(),
                TeleportTransition.PLAY_PORTAL_SOUND
        );
    }
}
