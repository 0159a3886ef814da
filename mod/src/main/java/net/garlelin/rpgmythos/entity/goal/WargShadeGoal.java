/*
 * Drives a warg toward the nearest shaded air block with solid ground below, while the level
 * reports bright outside and the warg has no target. canUse scans a circle of radius 12 around the
 * warg, 6 blocks up and down, and stores the closest hit in shadePos. start then walks the warg
 * there, and the goal ends when navigation finishes or either condition fails. nextScanTick
 * throttles scanning: the next scan waits 60 ticks after a failed search and 20 ticks after a
 * start.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.WargEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

public class WargShadeGoal extends Goal {
    private static final int SEARCH_RADIUS = 12;
    private static final int SEARCH_HEIGHT = 6;
    private static final long RETRY_COOLDOWN_TICKS = 60L;

    private final WargEntity mob;

    @Nullable
    private BlockPos shadePos;

    private long nextScanTick = -1L;

    public WargShadeGoal(WargEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!mob.level().isBrightOutside()) return false;
        if (mob.getTarget() != null) return false;

        long now = mob.level().getGameTime();
        // Cheap exits run before the scan, which probes up to 13 blocks in each of several hundred
        // columns.
        if (now < nextScanTick) return false;

        if (isInShade(mob.blockPosition())) return false;

        shadePos = findShadedPosition();
        if (shadePos == null) {
            nextScanTick = now + RETRY_COOLDOWN_TICKS;
            return false;
        }

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return mob.level().isBrightOutside()
                && mob.getTarget() == null
                && !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        if (shadePos == null) return;
        // Keeps canUse from rescanning for 20 ticks, so after this run ends the goal cannot
        // restart at once.
        nextScanTick = mob.level().getGameTime() + 20L;
        mob.getNavigation().moveTo(
                shadePos.getX() + 0.5,
                shadePos.getY(),
                shadePos.getZ() + 0.5,
                1.0D
        );
    }

    @Override
    public void stop() {
        shadePos = null;
        mob.getNavigation().stop();
    }

    /**
     * A block counts as shaded when the MOTION_BLOCKING heightmap for its column lies above its Y,
     * meaning some motion-blocking block stands higher in that column.
     */
    private boolean isInShade(BlockPos pos) {
        return mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY();
    }

    @Nullable
    private BlockPos findShadedPosition() {
        BlockPos origin = mob.blockPosition();
        int rSq = SEARCH_RADIUS * SEARCH_RADIUS;
        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;

        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                // Keeps the search circular: dx=12, dz=0 gives 144 and passes, while dx=9, dz=9
                // gives 162 and is skipped.
                if (dx * dx + dz * dz > rSq) continue;

                BlockPos candidate = findShadedYInColumn(origin.getX() + dx, origin.getZ() + dz, origin.getY());
                if (candidate == null) continue;

                double distSq = candidate.distSqr(origin);
                // The strict < keeps the first of several equally distant candidates, in ascending
                // dx then dz order. Distance is 3D, so a vertical offset counts as well.
                if (distSq < bestDistSq) {
                    bestDistSq = distSq;
                    best = candidate;
                }
            }
        }
        return best;
    }

    @Nullable
    private BlockPos findShadedYInColumn(int x, int z, int originY) {
        int topY = originY + SEARCH_HEIGHT;
        int bottomY = originY - SEARCH_HEIGHT;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Scans top-down from originY+6 to originY-6, which is 13 blocks, so the highest
        // qualifying block in the column wins. immutable() is needed because cursor is reused.
        for (int y = topY; y >= bottomY; y--) {
            cursor.set(x, y, z);
            if (!isInShade(cursor)) continue;
            if (!mob.level().getBlockState(cursor).isAir()) continue;
            if (!mob.level().getBlockState(cursor.below()).isSolid()) continue;
            return cursor.immutable();
        }
        return null;
    }
}
