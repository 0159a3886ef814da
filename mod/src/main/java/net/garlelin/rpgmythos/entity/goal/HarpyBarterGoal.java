/*
 * Walks a grounded harpy to the nearest dropped diamond in range, hands it to pickUpDiamond, then
 * keeps it standing still and facing the admire target player for as long as isAdmiring holds.
 * canUse throttles the item scan to one in every SCAN_EVERY_N_CHECKS calls and stores the result
 * in wanted, which tick and canContinueToUse then share. If seeking runs out of time while the
 * diamond still exists, stop pauses bartering before the next try. Having a target, flying,
 * carrying a passenger or being stunned blocks the goal at every step.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.entity.HarpyEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class HarpyBarterGoal extends Goal {

    // Harpies go after diamonds dropped nearby and admire them.
    private static final double SEEK_RANGE = 9.0D;
    private static final int MAX_SEEK_TICKS = 100;   // ~5 s then we give up and pause
    private static final long GIVE_UP_PAUSE_TICKS = 200L; // ~10 s before trying again
    /**
     * Squared so it compares directly with distanceToSqr: 2.25 means within 1.5 blocks.
     */
    private static final double PICKUP_DISTANCE_SQ = 1.5D * 1.5D;
    private static final double PATH_RETARGET_DISTANCE = 3.0;
    /**
     * scanCooldown starts at 0, so the first eligible canUse call drops it to -1 and scans at
     * once. After a scan it is set to 10, and the nine calls that follow return false before the
     * tenth scans again.
     */
    private static final int SCAN_EVERY_N_CHECKS = 10;

    private final HarpyEntity harpy;
    @Nullable
    private ItemEntity wanted;
    private int scanCooldown = 0;
    private int seekTicks = 0;
    @Nullable
    private Vec3 lastPathPos = null;

    public HarpyBarterGoal(HarpyEntity harpy) {
        this.harpy = harpy;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    // True when the harpy should not seek or admire diamonds at all.
    private boolean blocked() {
        return !this.harpy.isAlive()
                || this.harpy.isFlying()
                || this.harpy.isVehicle()          // carrying a passenger
                || this.harpy.getTarget() != null
                || harpy.hasEffect(ModEffects.STUN);
    }

    @Override
    public boolean canUse() {
        if (this.blocked()) {
            return false;
        }
        // Actively admiring? Keep going regardless of cooldowns.
        if (this.harpy.isAdmiring()) {
            return true;
        }
        if (!this.harpy.canAdmireNow()) {
            return false;
        }
        if (--this.scanCooldown > 0) {
            return false;
        }
        this.scanCooldown = SCAN_EVERY_N_CHECKS;
        this.wanted = findDiamond();
        return this.wanted != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.blocked()) {
            return false;
        }
        // KEEP ADMIRING
        if (this.harpy.isAdmiring()) {
            return true;
        }
        // seekTicks rises only on seeking ticks, so reaching MAX_SEEK_TICKS ends the chase after
        // about 100 ticks spent walking.
        return this.wanted != null
                && this.wanted.isAlive()
                && this.seekTicks < MAX_SEEK_TICKS
                && this.harpy.canAdmireNow();
    }

    @Override
    public void start() {
        this.seekTicks = 0;
        this.lastPathPos = null;
    }

    @Override
    public void stop() {
        // If we gave up on a diamond we could not reach,
        // pause bartering and come back around in 10 seconds.
        if (this.wanted != null && this.wanted.isAlive()
                && this.seekTicks >= MAX_SEEK_TICKS) {
            this.harpy.pauseBartering(GIVE_UP_PAUSE_TICKS);
        }
        this.wanted = null;
        this.lastPathPos = null;
        this.harpy.getNavigation().stop();
    }

    @Override
    public void tick() {
        // While admiring, stand still and look at the player.
        if (this.harpy.isAdmiring()) {
            this.harpy.getNavigation().stop();
            Player player = this.harpy.getAdmireTargetPlayer();
            if (player != null) {
                this.harpy.getLookControl().setLookAt(player, 30.0F, 30.0F);
            }
            return;
        }

        if (this.wanted == null) {
            return;
        }
        this.seekTicks++;

        this.harpy.getLookControl().setLookAt(this.wanted, 30.0F, 30.0F);

        if (this.harpy.distanceToSqr(this.wanted) <= PICKUP_DISTANCE_SQ) {
            this.harpy.pickUpDiamond(this.wanted);
            // Clearing wanted means canContinueToUse keeps the goal running only while isAdmiring
            // is true.
            this.wanted = null;
            return;
        }

        Vec3 pos = this.wanted.position();
        // The path is reused until it finishes or the item drifts more than PATH_RETARGET_DISTANCE
        // from where it was last pathed to.
        if (this.harpy.getNavigation().isDone()
                || this.lastPathPos == null
                || this.lastPathPos.distanceTo(pos) > PATH_RETARGET_DISTANCE) {
            this.lastPathPos = pos;
            this.harpy.getNavigation().moveTo(this.wanted, 1.0D);
        }
    }

    @Nullable
    private ItemEntity findDiamond() {
        // The search box is a cube grown by SEEK_RANGE on every side. The loop keeps the closest
        // item by squared distance, and on a tie the first one found wins.
        List<ItemEntity> items = this.harpy.level().getEntitiesOfClass(
                ItemEntity.class,
                this.harpy.getBoundingBox().inflate(SEEK_RANGE),
                item -> item.isAlive() && item.getItem().is(Items.DIAMOND));
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (ItemEntity entity : items) {
            double dist = this.harpy.distanceToSqr(entity);
            if (dist < bestDist) {
                bestDist = dist;
                best = entity;
            }
        }
        return best;
    }
}
