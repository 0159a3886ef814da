package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.entity.HobgoblinEntity;
import net.garlelin.rpgmythos.entity.ThrownSpearEntity;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Spear attack in distance bands: thrust inside 4.5 blocks, walk in up to 10, stand and throw out
 * to 25, chase beyond that. A throw starts only when no other living entity is near the line of
 * fire; otherwise the mob sidesteps first.
 */
public class HobgoblinAttackGoal extends Goal {

    private static final double LINE_CHECK_RADIUS   = 0.75;
    /**
     * Fraction of the line ignored at each end. On a 20-block line that is the first and last
     * block, so entities pressed against the mob or the target never block a throw.
     */
    private static final double LINE_ENDPOINT_SKIP   = 0.05;
    private static final double SIDESTEP_DISTANCE   = 3.0;
    private static final int    SIDESTEP_TIMEOUT_TICKS = 30;
    private static final int    BLOCKED_RETRY_COOLDOWN_TICKS = 10;

    private final HobgoblinEntity mob;
    private LivingEntity target;

    private enum State {
        CHASE,
        THROW,   // spear throw (range ~10-25 blocks)
        THRUST,  // close-range spear thrust (≤ 4.5 blocks, attack directly)
        SIDESTEP // moving perpendicular to target when a throw line is blocked
    }
    private State state = State.CHASE;

    private int animTicks = 0;
    private boolean actionApplied = false;

    /**
     * Cooldowns are not reset in start(), so they carry over into the next engagement.
     */
    private int throwCooldown = 0;
    private int thrustCooldown = 0;

    private int sidestepTicks = 0;
    private boolean sidestepTriedOtherSide = false;

    public HobgoblinAttackGoal(HobgoblinEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive() || mob.getTarget() != target) return false;
        // This is wider than the 25-block throw band, so between 25 and 35 blocks the goal stays
        // active and chases.
        double detectionRangeSq = 35.0 * 35.0;
        return mob.distanceToSqr(target) <= detectionRangeSq;
    }

    @Override
    public void start() {
        target = mob.getTarget();
        state = State.CHASE;
        animTicks = 0;
        actionApplied = false;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
        // Restores the held-spear state even when the goal ends between the release and the end of
        // the throw animation.
        mob.setHoldingSpear(true);
    }

    @Override
    public void tick() {
        if (target == null) return;

        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        if (throwCooldown > 0) throwCooldown--;
        if (thrustCooldown > 0) thrustCooldown--;

        switch (state) {
            case CHASE -> tickIdleOrChase();
            case THROW -> tickThrow();
            case THRUST -> tickThrust();
            case SIDESTEP -> tickSidestep();
        }
    }

    private void tickIdleOrChase() {
        double distSq = mob.distanceToSqr(target);
            double meleeAttackRangeSq = 4.5 * 4.5;

        double meleeEngageRangeSq = 10.0 * 10.0;
        double throwRangeSq = 25.0 * 25.0;

        // Within thrust attack range? Attack directly.
        if (distSq <= meleeAttackRangeSq) {
            mob.getNavigation().stop();
            if (thrustCooldown <= 0) startThrust();
            return;
        }

        // Close range (outside attack range but within ~10 blocks): keep chasing via
        // navigation so it closes the distance to attack range instead of strafing.
        if (distSq <= meleeEngageRangeSq) {
            mob.getNavigation().moveTo(target, 1.0);
            return;
        }

        // Mid range: stop and throw a spear, unless the line is blocked.
        if (distSq <= throwRangeSq) {
            mob.getNavigation().stop();
            if (throwCooldown <= 0) beginThrowSequence();
            return;
        }

        // Beyond throw range: keep chasing.
        mob.getNavigation().moveTo(target, 1.0);
    }

    // Called when a throw is wanted. Checks line of fire first, sidesteps if blocked.
    private void beginThrowSequence() {
        if (!isThrowLineBlocked()) {
            startThrow();
        } else {
            startSidestep();
        }
    }

    // True if any living entity (other than the mob and its target) intersects the
    // straight line between the hobgoblin and its target. Sweeps just between the
    // mob's mid-height and the target's mid-height so an unrelated mob off to the
    // side doesn't block the shot.
    private boolean isThrowLineBlocked() {
        Vec3 from = mob.position().add(0, mob.getEyeHeight() * 0.5, 0);
        Vec3 to = target.position().add(0, target.getEyeHeight() * 0.5, 0);
        Vec3 dir = to.subtract(from);
        double lenSq = dir.lengthSqr();
        // Mid-points closer than 0.01 blocks give no usable line, so the line counts as clear.
        if (lenSq < 1.0e-4) return false;

        // 1.75 leaves room for LINE_CHECK_RADIUS plus the half-width of entities up to 2 blocks
        // wide. Anything the distance test can flag is inside this box.
        AABB sweptBox = new AABB(from, to).inflate(1.75);
        List<LivingEntity> nearby = mob.level().getEntitiesOfClass(
                LivingEntity.class, sweptBox,
                e -> e != mob && e != target && e.isAlive()
        );

        for (LivingEntity e : nearby) {
            Vec3 toEntity = e.position().subtract(from);
            // t = (AP·d) / |d|² projects the entity position onto the from→to line.
            double t = toEntity.dot(dir) / lenSq;
            if (t <= LINE_ENDPOINT_SKIP || t >= 1.0 - LINE_ENDPOINT_SKIP) continue;
            Vec3 closestPointOnLine = from.add(dir.scale(t));
            double perpDist = e.position().distanceTo(closestPointOnLine);
            double entityRadius = e.getBbWidth() / 2.0;
            // Example: a 0.6-wide mob blocks the line when its position is within 0.75 + 0.3 =
            // 1.05 blocks of it.
            if (perpDist <= LINE_CHECK_RADIUS + entityRadius) {
                return true;
            }
        }
        return false;
    }

    // Starts moving sideways along the plane perpendicular to mob→target, picking
    // a side at random. If the line is still blocked afterwards, tickSidestep
    // retries once with a freshly picked random side.
    private void startSidestep() {
        state = State.SIDESTEP;
        sidestepTicks = 0;
        sidestepTriedOtherSide = false;
        attemptSidestepMove(mob.getRandom().nextBoolean());
    }

    private boolean attemptSidestepMove(boolean leftSide) {
        Vec3 dir = target.position().subtract(mob.position());
        // When the mob and target are at nearly the same spot, nothing moves and this returns
        // false. startSidestep ignores the result; only the retry acts on it.
        if (dir.lengthSqr() < 1.0e-4) return false;
        dir = dir.normalize();

        // Perpendicular on the horizontal plane: rotate the direction 90° around Y,
        // then flip it for the other side.
        Vec3 perp = new Vec3(-dir.z, 0, dir.x).normalize();
        if (!leftSide) perp = perp.scale(-1.0);

        Vec3 dest = mob.position().add(perp.scale(SIDESTEP_DISTANCE));
        return mob.getNavigation().moveTo(dest.x, dest.y, dest.z, 1.0);
    }

    private void tickSidestep() {
        sidestepTicks++;

        // Checked first: even if a sidestep path just "finished", re-verify the line
        // is actually clear before committing to a throw.
        if (!isThrowLineBlocked()) {
            mob.getNavigation().stop();
            startThrow();
            return;
        }

        // isDone is true both on arrival and when navigation gives up, so an unreachable spot ends
        // the attempt as surely as the 30-tick timeout.
        boolean reachedOrStuck = mob.getNavigation().isDone();
        boolean timedOut = sidestepTicks >= SIDESTEP_TIMEOUT_TICKS;

        if (reachedOrStuck || timedOut) {
            if (!sidestepTriedOtherSide) {
                sidestepTriedOtherSide = true;
                sidestepTicks = 0;
                // The side is random again and can repeat the first one.
                boolean started = attemptSidestepMove(mob.getRandom().nextBoolean());
                if (!started) abandonThrowThisCycle();
            } else {
                abandonThrowThisCycle();
            }
        }
    }

    private void abandonThrowThisCycle() {
        mob.getNavigation().stop();
        // CHASE retests the line only after these 10 ticks, not on every tick.
        throwCooldown = BLOCKED_RETRY_COOLDOWN_TICKS;
        state = State.CHASE;
    }

    private void startThrow() {
        state = State.THROW;
        animTicks = 0;
        actionApplied = false;
        mob.getNavigation().stop();
        mob.triggerAnim("attackController", "throw");
    }

    private void tickThrow() {
        // The spear leaves at tick 5 of the 10-tick throw. The 40-tick cooldown starts when the
        // animation ends.
        if (!actionApplied && animTicks >= 5) {
            actionApplied = true;
            throwSpear();
        }
        animTicks++;
        if (animTicks >= 10) {
            mob.setHoldingSpear(true);
            this.throwCooldown = 40;
            state = State.CHASE;
        }
    }

    private void startThrust() {
        state = State.THRUST;
        animTicks = 0;
        actionApplied = false;
        mob.getNavigation().stop();
        mob.triggerAnim("attackController", "jab");
    }

    private void tickThrust() {
        // Strike partway through the thrust animation, so the visuals land with the damage.
        if (!actionApplied && animTicks >= 4) {
            actionApplied = true;
            applyThrustDamage();
        }

        animTicks++;
        if (animTicks >= 10) {
            this.thrustCooldown = 10; // Small cooldown before next attack
            state = State.CHASE;
        }
    }

    private void applyThrustDamage() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        // Re-verify range at the moment the hit lands, in case the target
        // strafed or backed off during the wind-up.
        double meleeAttackRangeSq = 4.5 * 4.5;
        // 20.25 × 1.5 = 30.375, so the hit still lands out to about 5.5 blocks.
        if (mob.distanceToSqr(target) > meleeAttackRangeSq * 1.5) return;

        target.hurtServer(
                serverLevel,
                mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE)
        );
    }

    private void throwSpear() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;

        // Since player hasn't picked it up yet, there should always be something in the mainhand.
        // If for some reason there isn't, create a new spear
        if (target == null) return;
        // The thrown spear is a copy. This goal never empties the mainhand, so the next throw
        // copies it again.
        ItemStack spearStack = mob.getItemBySlot(EquipmentSlot.MAINHAND).copy();
        if (spearStack.isEmpty()) {
            spearStack = new ItemStack(Items.STONE_SPEAR);
            spearStack.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
            mob.setItemSlot(EquipmentSlot.MAINHAND, spearStack.copy());
        }

        ThrownSpearEntity spear = new ThrownSpearEntity(serverLevel, mob, spearStack);
            double dx = target.getX() - mob.getX();
            double dy = target.getY(0.3333) - spear.getY();   // Aim at the lower third of the target
            double dz = target.getZ() - mob.getZ();
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);
            // Lift grows with horizontal distance. At 20 blocks the aim is 4 blocks above the
            // target's lower third. Speed is 1.6 and spread is 6.0.
            spear.shoot(dx, dy + horizontalDist * 0.2, dz, 1.6F, 6.0F);
            serverLevel.addFreshEntity(spear);
            mob.setHoldingSpear(false);
    }
}
