/*
 * Runs a goblin's melee fight as a three-state loop: APPROACH paths to the target and strikes once
 * in range, RETREAT runs away after a hit until retreatDistance is reached or progress stalls, and
 * WATCH holds still briefly before closing in again. canUse and canContinueToUse require a live
 * target and health above 5 unless the goblin is cornered. start() fixes the target and resets the
 * counters, and tick() advances the state machine once per tick. Subclasses decide through
 * shouldRetreatAfterHit whether a landed hit leads to a retreat.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.AbstractGoblinEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractGoblinSkirmishGoal extends Goal {

    protected final AbstractGoblinEntity goblin;
    protected final double speedModifier;
    protected final float meleeRange;
    protected final float retreatDistance;
    protected final int attackCooldownTicks;

    /**
     * Captured in start(); canContinueToUse ends the goal as soon as the goblin's current target
     * is a different entity, so a target switch restarts the goal with fresh state.
     */
    protected LivingEntity target;

    protected enum State { APPROACH, RETREAT, WATCH }

    protected State state = State.APPROACH;
    protected int attackCooldown = 0;
    protected int watchTicks = 0;
    /**
     * Ticks spent in RETREAT without gaining half a block over retreatBestDistance; reaching 100
     * (five seconds at 20 ticks per second) abandons the retreat.
     */
    protected int retreatStuckTicks = 0;
    protected double retreatBestDistance = 0;

    public AbstractGoblinSkirmishGoal(AbstractGoblinEntity goblin, double speedModifier, float meleeRange, float retreatDistance, int attackCooldownTicks) {
        this.goblin = goblin;
        this.speedModifier = speedModifier;
        this.meleeRange = meleeRange;
        this.retreatDistance = retreatDistance;
        this.attackCooldownTicks = attackCooldownTicks;
        // Claiming MOVE and LOOK keeps other goals that use either flag from steering or turning
        // the goblin at the same time.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Called right after a landed hit; returning false keeps the goblin in APPROACH, so it strikes
     * again as soon as the cooldown runs out.
     */
    protected boolean shouldRetreatAfterHit(LivingEntity target) {
        return true;
    }

    @Override
    public boolean canUse() {
        LivingEntity t = goblin.getTarget();
        if (t == null || !t.isAlive()) return false;
        // At 5 health or less the goal runs only while isCornered() is true.
        return goblin.getHealth() > 5.0F || goblin.isCornered();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive() || goblin.getTarget() != target) return false;
        return goblin.getHealth() > 5.0F || goblin.isCornered();
    }

    @Override
    public void start() {
        this.target = goblin.getTarget();
        this.state = State.APPROACH;
        this.attackCooldown = 0;
        this.watchTicks = 0;
        this.retreatStuckTicks = 0;
    }

    @Override
    public void stop() {
        this.target = null;
        goblin.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;

        goblin.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // The cooldown counts down in every state, so ticks spent retreating and watching also
        // count toward the next strike.
        if (attackCooldown > 0) attackCooldown--;

        double distSq = goblin.distanceToSqr(target);

        switch (state) {
            case APPROACH -> {
                goblin.getNavigation().moveTo(target, speedModifier);

                // Squared distances avoid a square root: with meleeRange 2.0 the hit lands once
                // distSq is 4.0 or less.
                if (distSq <= meleeRange * meleeRange && attackCooldown <= 0) {
                    // Damage, animation and cooldown happen only on the server side.
                    if (goblin.level() instanceof ServerLevel serverLevel) {
                        goblin.doHurtTarget(serverLevel, target);
                        goblin.triggerAnim("attackController", "attack");
                        attackCooldown = attackCooldownTicks;
                        goblin.getNavigation().stop();
                        if (shouldRetreatAfterHit(target)) {
                            state = State.RETREAT;
                            retreatStuckTicks = 0;
                            // The retreat baseline is the distance at the moment of the hit, and
                            // progress is measured from there.
                            retreatBestDistance = Math.sqrt(distSq);
                        }
                    }
                }
            }

            case RETREAT -> {
                double dist = Math.sqrt(distSq);
                if (dist >= retreatDistance) {
                    goblin.getNavigation().stop();
                    state = State.WATCH;
                    watchTicks = 0;
                } else {
                    // Only gains of more than half a block reset the stall counter, so shuffling
                    // in place still counts as stuck.
                    if (dist > retreatBestDistance + 0.5) {
                        retreatBestDistance = dist;
                        retreatStuckTicks = 0;
                    } else {
                        retreatStuckTicks++;
                    }

                    if (retreatStuckTicks >= 100) {
                        goblin.getNavigation().stop();
                        retreatStuckTicks = 0;
                        state = State.APPROACH;
                        return;
                    }

                    // A new flee point is chosen only after the previous path finishes; if
                    // getPosAway finds none, navigation stays done and the attempt repeats next
                    // tick.
                    if (goblin.getNavigation().isDone()) {
                        Vec3 away = DefaultRandomPos.getPosAway(goblin, 12, 6, target.position());
                        if (away != null) {
                            goblin.getNavigation().moveTo(away.x, away.y, away.z, speedModifier);
                        }
                    }
                }
            }

            case WATCH -> {
                watchTicks++;
                // Navigation was stopped on entering WATCH, so the goblin stands looking at the
                // target for 21 ticks before approaching again.
                if (watchTicks > 20) {
                    state = State.APPROACH;
                }
            }
        }
    }
}
