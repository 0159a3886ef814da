package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.core.ModStructures;
import net.garlelin.rpgmythos.entity.VoidCloudEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;

/**
 * VoidCloudDriftGoal — moves the entity directly via {@code setDeltaMovement}
 * toward its target within {@link #DETECTION_RANGE} blocks, using a
 * constant speed of {@link #DRIFT_SPEED_PER_TICK} blocks/tick.
 *
 * SAFE ZONE: the cloud does not drift into the Goddess Ruins structure.
 */
public class VoidCloudDriftGoal extends Goal {

    /**
     * Compared squared, so the check is distance² <= 400.
     */
    public static final double DETECTION_RANGE = 20.0;
    public static final double DRIFT_SPEED_PER_TICK = 0.03;

    private final VoidCloudEntity cloud;

    // very short cooldown between contact attacks
    private static final int ATTACK_COOLDOWN_TICKS = 2;
    /**
     * This counts down once per tick and a hit needs it at 0. With 2, the cloud hits every second
     * tick while in contact.
     */
    private int attackCooldown = 0;

    public VoidCloudDriftGoal(VoidCloudEntity cloud) {
        this.cloud = cloud;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return isTargetInRange();
    }

    @Override
    public boolean canContinueToUse() {
        return isTargetInRange();
    }

    private boolean isTargetInRange() {
        LivingEntity target = this.cloud.getTarget();
        if (target == null || !target.isAlive()) return false;
        return this.cloud.distanceToSqr(target) <= DETECTION_RANGE * DETECTION_RANGE;
    }

    private boolean isInsideSafeZone(Vec3 pos) {
        if (this.cloud.level() instanceof ServerLevel serverLevel) {
            BlockPos blockPos = BlockPos.containing(pos);
            StructureStart start = serverLevel.structureManager()
                    .getStructureWithPieceAt(blockPos, ModStructures.GODDESS_RUINS);
            // INVALID_START means no ruins piece covers the block. Any other result means the
            // position is inside the ruins.
            return start != StructureStart.INVALID_START;
        }
        // Off the server there is no structure data, so nothing counts as a safe zone there.
        return false;
    }

    public void stop() {
        // Zeroes the drift so the last step does not carry on after the goal ends.
        this.cloud.setDeltaMovement(Vec3.ZERO);
    }

    public void tick() {
        // handle the actual movement of the cloud via direct adjustments to the
        // positional deltas
        LivingEntity target = this.cloud.getTarget();
        if (target == null) return;
        this.cloud.getLookControl().setLookAt(target, 30.0f, 30.0f);

        // Feet-to-feet vector including Y, so the cloud drifts vertically as well as horizontally.
        Vec3 toTarget = target.position()
                .subtract(this.cloud.position());

        double distSq = toTarget.lengthSqr();
        boolean inMeleeRange =
                this.cloud.getBoundingBox()
                        .intersects(target.getBoundingBox());

        // 0.0001 is 0.01 blocks squared. Below it, normalize() would work on an almost-zero
        // vector.
        if (!inMeleeRange && distSq > 0.0001) {
            Vec3 direction = toTarget.normalize();
            Vec3 candidateMovement = direction.scale(DRIFT_SPEED_PER_TICK);
            Vec3 candidatePos = this.cloud.position().add(candidateMovement);

            // Only the next position is tested. A cloud already inside the ruins stays still
            // unless its next step would leave them.
            if (!this.isInsideSafeZone(candidatePos)) {
                // Speed is fixed: 0.03 blocks per tick, 0.6 blocks per second at 20 ticks per
                // second.
                this.cloud.setDeltaMovement(candidateMovement);
            } else {
                this.cloud.setDeltaMovement(Vec3.ZERO);
            }
        } else {
            // in contact with the target (or on top of it): stop moving
            this.cloud.setDeltaMovement(Vec3.ZERO);
        }


        // handle the attack AI directly in the goal logic
        if (attackCooldown > 0) attackCooldown--;

        // The contact attack runs even when movement was blocked by the safe zone. The cooldown is
        // set only when a hit is attempted on the server.
        if (inMeleeRange && attackCooldown <= 0) {
            if (this.cloud.level() instanceof ServerLevel serverLevel) {
                this.cloud.doHurtTarget(serverLevel, target);
                attackCooldown = ATTACK_COOLDOWN_TICKS;
            }
        }

    }
}
