package net.garlelin.rpgmythos.portal;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.BlockUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Finds existing portals or builds new ones in a target level.
 *
 * <p>What varies (POI type, portal block, frame block, fallback Y) is supplied by the
 * subclass; the search/build scheme is shared.
 */
public abstract class AbstractPortalForcer {

    /**
     * This is the destination level that is searched and built in.
     */
    protected final ServerLevel level;

    protected AbstractPortalForcer(ServerLevel level) {
        this.level = level;
    }

    protected abstract ResourceKey<PoiType> getPortalPoiType();

    protected abstract Block getPortalBlock();

    protected abstract Block getFrameBlock();

    /** Horizontal radius (blocks) searched through the POI index for an existing portal. */
    protected int getPortalSearchRadius() {
        // Used as the half-side of a square, so the corners reach farther than 128 blocks.
        return 128;
    }

    /** Horizontal radius (XZ blocks) searched while walking the heightmap for open ground. */
    protected int getLandSearchRadius() {
        // A spiral of radius 16 covers 33 × 33 = 1089 columns.
        return 16;
    }

    /**
     * Y the frame's bottom-left interior block is placed at when no open ground is found: the
     * origin's Y, clamped to at least 70 (or one above the level's floor) and at most 9 below
     * {@code maxY}.
     */
    protected int getFallbackY(BlockPos origin, int maxY) {
        // Example: origin Y 40 in a level whose floor is -64 gives 70. Origin Y 300 with maxY 255
        // gives 246.
        return Mth.clamp(origin.getY(), Math.max(level.getMinY() + 1, 70), maxY - 9);
    }

    /** The closest already-built portal block of this type within {@link #getPortalSearchRadius()}. */
    public Optional<BlockPos> findClosestPortalPosition(BlockPos approxExit, WorldBorder border) {
        PoiManager poiManager = level.getChunkSource().getPoiManager();
        int radius = getPortalSearchRadius();
        // POI sections are loaded first, so portals in unloaded chunks can still be found.
        poiManager.ensureLoadedAndValid(level, approxExit, radius);
        // The axis filter skips stale POI records whose block is no longer a portal. Ties in
        // distance go to the lowest Y.
        return poiManager.getInSquare(
                        type -> type.is(getPortalPoiType()), approxExit, radius, PoiManager.Occupancy.ANY)
                .map(PoiRecord::getPos)
                .filter(border::isWithinBounds)
                .filter(pos -> level.getBlockState(pos).hasProperty(BlockStateProperties.HORIZONTAL_AXIS))
                .min(Comparator.comparingDouble((BlockPos pos) -> pos.distSqr(approxExit))
                        .thenComparingInt(Vec3i::getY));
    }

    /**
     * Spirals outward from {@code origin} over the surface heightmap looking for a spot that can
     * host the frame; failing that, builds the frame at the fallback Y with cleared, supported
     * space on both faces. Returns the 2×3 interior starting at its minimum corner.
     */
    public Optional<BlockUtil.FoundRectangle> createPortal(BlockPos origin, Direction.Axis axis) {
        // The frame runs along right and its faces point along normal. For axis X, that is west
        // with south and north faces.
        Direction right = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        Direction normal = axis == Direction.Axis.X ? Direction.SOUTH : Direction.EAST;
        // The lower of the build limit and the top of the logical height.
        int maxY = Math.min(level.getMaxY(), level.getMinY() + level.getLogicalHeight() - 1);

        for (BlockPos.MutableBlockPos probe :
                BlockPos.spiralAround(origin, getLandSearchRadius(), Direction.EAST, Direction.SOUTH)) {
            if (!level.getWorldBorder().isWithinBounds(probe)) {
                continue;
            }
            int y = level.getHeight(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe.getX(), probe.getZ());
            // leave a block of headroom above the frame's top
            if (y + 4 > maxY) {
                continue;
            }
            BlockPos bottomLeft = new BlockPos(probe.getX(), y, probe.getZ());
            if (canHostFrame(bottomLeft, right, normal)) {
                buildFrameAndPortal(bottomLeft, right, axis);
                // For axis X, right is WEST, so one step right has the lowest X. For axis Z, right
                // is SOUTH, so bottomLeft already has the lowest Z.
                return Optional.of(new BlockUtil.FoundRectangle(
                        axis == Direction.Axis.X ? bottomLeft.relative(right) : bottomLeft, 2, 3));
            }
        }

        // The fallback always builds, overwriting whatever is there, so this method as shown never
        // returns empty.
        BlockPos fallback = new BlockPos(origin.getX(), getFallbackY(origin, maxY), origin.getZ());
        buildAirSupports(fallback, right, normal);
        buildFrameAndPortal(fallback, right, axis);
        return Optional.of(new BlockUtil.FoundRectangle(
                axis == Direction.Axis.X ? fallback.relative(right) : fallback, 2, 3));
    }

    /** Clears the space on both faces of the portal interior and places a frame block beneath each column. */
    protected void buildAirSupports(BlockPos bottomLeft, Direction right, Direction normal) {
        BlockState support = getFrameBlock().defaultBlockState();
        for (int width = 0; width <= 1; ++width) {
            // Depth 0 is skipped because the frame and portal fill that plane.
            for (int depth = -1; depth <= 1; depth += 2) {
                BlockPos column = bottomLeft.relative(right, width).relative(normal, depth);
                for (int dy = 0; dy <= 2; ++dy) {
                    // The three cleared blocks per side match the three-high interior.
                    level.setBlock(column.above(dy), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
                // The frame block under each face column gives a floor to step out onto.
                level.setBlock(column.below(), support, Block.UPDATE_ALL);
            }
        }
    }

    /**
     * True when every column of the footprint (frame width, one block deep on each side) has a
     * solid, dry block beneath and replaceable, dry blocks above: four high in the frame plane,
     * two high on each side.
     */
    protected boolean canHostFrame(BlockPos bottomLeft, Direction right, Direction normal) {
        // The width runs from -1 to 2 to include both frame columns. Depth 0 is the frame plane.
        for (int width = -1; width <= 2; ++width) {
            for (int depth = -1; depth <= 1; ++depth) {
                BlockPos column = bottomLeft.relative(right, width).relative(normal, depth);
                // The support block is where the frame's bottom row goes, so it must be solid
                // ground, not fluid.
                BlockState support = level.getBlockState(column.below());
                if (!support.isSolid() || !support.getFluidState().isEmpty()) {
                    return false;
                }
                // The frame plane needs heights 0 to 3 (interior plus top frame), and each side
                // needs two blocks of headroom.
                int top = depth != 0 ? 1 : 3;
                for (int dy = 0; dy <= top; ++dy) {
                    BlockState state = level.getBlockState(column.above(dy));
                    if (!state.canBeReplaced() || !state.getFluidState().isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Places the frame-material perimeter and fills the 2×3 interior with the portal block. */
    protected void buildFrameAndPortal(BlockPos bottomLeft, Direction right, Direction.Axis axis) {
        BlockState frame = getFrameBlock().defaultBlockState();
        // A 4-wide by 5-high ring: 20 blocks minus the 6 interior leaves 14 frame blocks. The
        // frame goes in before the portal, so the portal's shape checks see it complete.
        for (int width = -1; width <= 2; ++width) {
            for (int height = -1; height <= 3; ++height) {
                boolean onEdge =
                        width == -1 || width == 2 || height == -1 || height == 3;
                if (onEdge) {
                    level.setBlock(bottomLeft.relative(right, width).above(height), frame, Block.UPDATE_ALL);
                }
            }
        }
        BlockState portal = getPortalBlock().defaultBlockState().setValue(AbstractPortalBlock.AXIS, axis);
        for (int width = 0; width <= 1; ++width) {
            for (int height = 0; height <= 2; ++height) {
                // 18 is UPDATE_CLIENTS plus UPDATE_KNOWN_SHAPE. Clients are told, but neighbour
                // shape updates are skipped while the interior is half filled.
                level.setBlock(bottomLeft.relative(right, width).above(height), portal, 18);
            }
        }
    }
}
