/*
 * Recognises a rectangular frame standing upright along one axis and measures the interior from a
 * start position inside it. The constructor does the whole scan once. It drops to the interior
 * floor, walks left to the frame to fix the bottom-left interior cell, walks right to measure the
 * width, and climbs row by row for the height. It then checks the top row and the four corners.
 * Results stay in fields that the query methods read. The static finders build a shape for the
 * preferred axis, then for the other axis, and keep the first that passes a test.
 */
package net.garlelin.rpgmythos.portal;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Geometry classifier for a portal frame: validates the interior bounded by a frame that
 * {@link Predicate frameTest} accepts, detects when the interior is fully filled with the
 * portal block, and can fill it.
 *
 * <p>Subclass: {@link AureliaPortalShape}. Concrete subclasses pass a frame predicate
 * and the matching portal block to {@link #AbstractPortalShape}.
 *
 * <p>Geometry constants:
 * <ul>
 *   <li>{@link #MIN_WIDTH} / {@link #MAX_WIDTH} — 2 ≤ width ≤ 21 (interior, excluding frame)</li>
 *   <li>{@link #MIN_HEIGHT} / {@link #MAX_HEIGHT} — 3 ≤ height ≤ 21 (interior)</li>
 * </ul>
 */
public abstract class AbstractPortalShape {
    /**
     * Bounds count interior cells only, so a 4-wide, 5-high frame ring gives the minimum 2×3
     * interior.
     */
    public static final int MIN_WIDTH = 2;
    public static final int MAX_WIDTH = 21;
    public static final int MIN_HEIGHT = 3;
    public static final int MAX_HEIGHT = 21;

    private final BlockGetter level;
    private final Direction.Axis axis;
    private final Direction rightDir;
    private final Predicate<BlockState> frameTest;
    private final Block portalBlock;
    /**
     * Null when the left-edge scan fails; width, height and the portal count then stay zero and
     * valid stays false.
     */
    @Nullable
    private BlockPos bottomLeft;
    private int width;
    private int height;
    /**
     * Incremented while the height is measured; only cells holding the portal block add to it, air
     * does not.
     */
    private int numPortalBlocks;
    private boolean valid;

    /**
     * @param frameTest matches blocks that count as frame (e.g.
     *                  {@code state -> state.is(ModBlockTags.AURELIA_PORTAL_FRAME)})
     * @param portalBlock the portal block; counts as empty interior and is what fills it
     */
    protected AbstractPortalShape(BlockGetter level,
                                  BlockPos startPos,
                                  Direction.Axis axis,
                                  Predicate<BlockState> frameTest,
                                  Block portalBlock) {
        this.level = level;
        this.axis = axis;
        this.frameTest = frameTest;
        this.portalBlock = portalBlock;
        // Right is west along X and south along Z, so leftward scans go east or north.
        this.rightDir = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        this.bottomLeft = this.calculateBottomLeft(startPos);
        // Each early return leaves valid false.
        if (this.bottomLeft == null) {
            return;
        }
        this.width = this.calculateWidth();
        if (this.width == 0) {
            return;
        }
        this.height = this.calculateHeight();
        // hasTopFrame and hasCorners read height, so they must run after calculateHeight.
        this.valid = this.height >= MIN_HEIGHT && this.height <= MAX_HEIGHT
                && this.hasTopFrame() && this.hasCorners();
    }

    public static <T extends AbstractPortalShape> Optional<T> findShape(Factory<T> factory,
                                                                       BlockGetter level,
                                                                       BlockPos pos,
                                                                       Predicate<T> predicate,
                                                                       Direction.Axis preferredAxis) {
        // A shape for the other axis is built only when this one fails the predicate.
        Optional<T> first = Optional.of(factory.create(level, pos, preferredAxis)).filter(predicate);
        if (first.isPresent()) {
            return first;
        }
        // Any axis other than X, Y included, falls back to X; for example, a failed Z try is
        // retried on X.
        Direction.Axis other = preferredAxis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        return Optional.of(factory.create(level, pos, other)).filter(predicate);
    }

    public static <T extends AbstractPortalShape> Optional<T> findEmptyShape(Factory<T> factory,
                                                                             BlockGetter level,
                                                                             BlockPos pos,
                                                                             Direction.Axis preferredAxis) {
        // A valid frame with no portal block inside yet, the state before it is lit.
        return findShape(factory, level, pos,
                s -> s.isValid() && s.getPortalBlockCount() == 0,
                preferredAxis);
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isComplete() {
        // Every interior cell must hold the portal block; a 2×3 interior needs a count of 6.
        return this.valid && this.numPortalBlocks == this.width * this.height;
    }

    public int getPortalBlockCount() {
        return this.numPortalBlocks;
    }

    public void createPortalBlocks(LevelAccessor levelAccessor) {
        BlockState portal = this.portalBlock.defaultBlockState().setValue(AbstractPortalBlock.AXIS, this.axis);
        // Fills the box from bottomLeft to the cell height-1 up and width-1 right. It reads
        // bottomLeft, so call it only on a valid shape. Flag 18 is client update (2) plus known
        // shape (16), so no neighbour updates fire per placed block.
        BlockPos.betweenClosed(
                        this.bottomLeft,
                        this.bottomLeft.above(this.height - 1).relative(this.rightDir, this.width - 1))
                .forEach(pos -> levelAccessor.setBlock(pos, portal, 18));
    }

    private boolean isFrame(BlockPos pos) {
        return this.frameTest.test(this.level.getBlockState(pos));
    }

    private boolean isEmpty(BlockState state) {
        // Counting the portal block as empty lets an already lit portal re-measure to the same
        // shape.
        return state.isAir() || state.is(this.portalBlock);
    }

    @Nullable
    private BlockPos calculateBottomLeft(BlockPos pos) {
        // The descent stops at the level floor or after MAX_HEIGHT blocks, whichever is higher.
        int minY = Math.max(this.level.getMinY(), pos.getY() - MAX_HEIGHT);
        while (pos.getY() > minY && this.isEmpty(this.level.getBlockState(pos.below()))) {
            pos = pos.below();
        }
        Direction left = this.rightDir.getOpposite();
        // The distance counts empty cells before the frame, so minus one lands on the last empty
        // cell, the interior's left edge. A distance of 0 gives -1 and null.
        int edge = this.distanceUntilEdgeAboveFrame(pos, left) - 1;
        if (edge < 0) {
            return null;
        }
        return pos.relative(left, edge);
    }

    private int distanceUntilEdgeAboveFrame(BlockPos basePos, Direction direction) {
        // i runs 0 to MAX_WIDTH inclusive. The result is 0 when a non-frame block blocks the way,
        // when a floor cell isn't frame, or when no edge appears within 22 steps. For example,
        // empty, empty, then frame, with frame beneath both empties, returns 2.
        for (int i = 0; i <= MAX_WIDTH; ++i) {
            BlockPos check = basePos.relative(direction, i);
            if (!this.isEmpty(this.level.getBlockState(check))) {
                return this.isFrame(check) ? i : 0;
            }
            if (!this.isFrame(check.below())) {
                return 0;
            }
        }
        return 0;
    }

    private int calculateWidth() {
        int w = this.distanceUntilEdgeAboveFrame(this.bottomLeft, this.rightDir);
        // A width outside 2..21 becomes 0, which the constructor treats as failure.
        return w >= MIN_WIDTH && w <= MAX_WIDTH ? w : 0;
    }

    private int calculateHeight() {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int h = 0;
        // Each row needs frame on both sides and an all-empty interior; the first failing row ends
        // the climb. In a 4×5 ring, rows 0–2 pass and row 3 meets the top frame, giving 3.
        while (h < MAX_HEIGHT) {
            pos.set(this.bottomLeft).move(Direction.UP, h);
            if (!this.isFrame(pos.move(this.rightDir, -1))) break;
            if (!this.isFrame(pos.set(this.bottomLeft).move(Direction.UP, h).move(this.rightDir, this.width))) break;
            boolean allEmpty = true;
            for (int col = 0; col < this.width; ++col) {
                BlockState state = this.level.getBlockState(pos.set(this.bottomLeft)
                        .move(Direction.UP, h)
                        .move(this.rightDir, col));
                if (!this.isEmpty(state)) {
                    allEmpty = false;
                    break;
                }
                if (state.is(this.portalBlock)) {
                    ++this.numPortalBlocks;
                }
            }
            if (!allEmpty) return h;
            ++h;
        }
        return h;
    }

    private boolean hasTopFrame() {
        for (int col = 0; col < this.width; ++col) {
            // The row directly above the interior must be frame across its full width.
            BlockPos pos = this.bottomLeft.above(this.height).relative(this.rightDir, col);
            if (!this.isFrame(pos)) return false;
        }
        return true;
    }

    private boolean hasCorners() {
        // The bottom corners are checked nowhere else, and a missing top corner doesn't change the
        // height, so all four are tested here.
        return this.isFrame(this.bottomLeft.relative(this.rightDir, -1).below())
                && this.isFrame(this.bottomLeft.relative(this.rightDir, this.width).below())
                && this.isFrame(this.bottomLeft.relative(this.rightDir, -1).above(this.height))
                && this.isFrame(this.bottomLeft.relative(this.rightDir, this.width).above(this.height));
    }

    /** Instantiates a shape for the given origin and axis. */
    @FunctionalInterface
    public interface Factory<T extends AbstractPortalShape> {
        /**
         * Its parameters match a subclass constructor, so a reference such as
         * AureliaPortalShape::new fits.
         */
        T create(BlockGetter level, BlockPos pos, Direction.Axis axis);
    }

}
