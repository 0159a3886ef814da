/*
 * Binds the generic frame scan to Aurelia: frame cells are blocks tagged as Aurelia portal frames,
 * the interior holds the Aurelia portal block, and the static helpers pass this constructor as the
 * factory.
 */
package net.garlelin.rpgmythos.portal;

import java.util.Optional;
import java.util.function.Predicate;

import net.garlelin.rpgmythos.core.ModBlockTags;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;

/**
 * Geometry classifier for the Aurelia portal. Subclass of {@link AbstractPortalShape}
 * with the Aurelia frame predicate ({@link ModBlockTags#AURELIA_PORTAL_FRAME}) and
 * portal block ({@link ModBlocks#AURELIA_PORTAL}).
 */
public class AureliaPortalShape extends AbstractPortalShape {

    public AureliaPortalShape(BlockGetter level, BlockPos startPos, Direction.Axis axis) {
        super(level, startPos, axis,
                state -> state.is(ModBlockTags.AURELIA_PORTAL_FRAME),
                ModBlocks.AURELIA_PORTAL.get());
    }

    public static Optional<AureliaPortalShape> findEmptyPortalShape(
            LevelAccessor level, BlockPos pos, Direction.Axis preferredAxis) {
        // Keeps only a valid, still-empty shape, trying the preferred axis first.
        return findEmptyShape(AureliaPortalShape::new, level, pos, preferredAxis);
    }

    public static Optional<AureliaPortalShape> findPortalShape(
            LevelAccessor level, BlockPos pos,
            Predicate<AureliaPortalShape> predicate, Direction.Axis preferredAxis) {
        // The caller's predicate decides which of the two axis shapes, if any, is kept.
        return findShape(AureliaPortalShape::new, level, pos, predicate, preferredAxis);
    }

    /**
     * One scan on the given axis, with no fallback axis and no filter; the caller must check
     * isValid.
     */
    public static AureliaPortalShape findAnyShape(BlockGetter level, BlockPos pos, Direction.Axis axis) {
        return new AureliaPortalShape(level, pos, axis);
    }
}
