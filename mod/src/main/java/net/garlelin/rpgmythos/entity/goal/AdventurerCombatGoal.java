/*
 * Runs an adventurer's melee fight as an approach, retreat and watch cycle: it paths to the
 * target, hits within meleeRange, and falls back only when its own health is 12 or less after a
 * hit. The goal starts whenever the adventurer has a live target and ends when that target dies or
 * is replaced. start() resets the state and counters, and tick() steps the state machine once per
 * tick. A hurt adventurer therefore hits and runs, pausing in WATCH before each new approach,
 * while a healthy one keeps attacking on cooldown.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class AdventurerCombatGoal extends Goal {

    private final AdventurerEntity adventurer;
    private final double speedModifier;
    private final float meleeRange;
    private final float retreatDistance;
    private final int attackCooldownTicks;

    private LivingEntity target;

    private enum State { APPROACH, RETREAT, WATCH }

    private State state = State.APPROACH;
    private int attackCooldown = 0;
    private int watchTicks = 0;
    private int retreatStuckTicks = 0;
    private double retreatBestDistance = 0;

    public AdventurerCombatGoal(AdventurerEntity adventurer, double speedModifier, float meleeRange, float retreatDistance, int attackCooldownTicks) {
        this.adventurer = adventurer;
        this.speedModifier = speedModifier;
        this.meleeRange = meleeRange;
        this.retreatDistance = retreatDistance;
        this.attackCooldownTicks = attackCooldownTicks;
        // Claiming MOVE and LOOK keeps other goals that use either flag from steering or turning
        // the adventurer at the same time.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = adventurer.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The identity check means a new target ends this run, and the next canUse and start pair
        // picks it up with reset state.
        return target != null && target.isAlive() && adventurer.getTarget() == target;
    }

    @Override
    public void start() {
        this.target = adventurer.getTarget();
        this.state = State.APPROACH;
        this.attackCooldown = 0;
        this.watchTicks = 0;
        this.retreatStuckTicks = 0;
    }

    @Override
    public void stop() {
        this.target = null;
        adventurer.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;

        adventurer.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Decremented before the switch in every state, so retreat and watch time also counts
        // toward the next hit.
        if (attackCooldown > 0) attackCooldown--;

        double distSq = adventurer.distanceToSqr(target);

        switch (state) {
            case APPROACH -> {
                adventurer.getNavigation().moveTo(target, speedModifier);

                // Compares squared values: with meleeRange 3.0 the hit lands once distSq is 9.0 or
                // less and the cooldown has reached 0.
                if (distSq <= meleeRange * meleeRange && attackCooldown <= 0) {
                    if (adventurer.level() instanceof ServerLevel serverLevel) {
                        adventurer.doHurtTarget(serverLevel, target);
                        adventurer.triggerAnim("attackController", "attack");
                        attackCooldown = attackCooldownTicks;
                        adventurer.getNavigation().stop();
                        // Checked after the hit: at 12 health or less the adventurer breaks off,
                        // while above it the adventurer stays in APPROACH and attacks again when
                        // the cooldown ends.
                        if (adventurer.getHealth() <= 12.0F) {
                            state = State.RETREAT;
                            retreatStuckTicks = 0;
                            // The distance at the moment of the hit is the baseline that retreat
                            // progress is measured against.
                            retreatBestDistance = Math.sqrt(distSq);
                        }
                    }
                }
            }

            case RETREAT -> {
                double dist = Math.sqrt(distSq);
                if (dist >= retreatDistance) {
                    adventurer.getNavigation().stop();
                    state = State.WATCH;
                    watchTicks = 0;
                } else {
                    // Only gains of more than half a block reset the stall counter, so moving in
                    // place still counts as stuck.
                    if (dist > retreatBestDistance + 0.5) {
                        retreatBestDistance = dist;
                        retreatStuckTicks = 0;
                    } else {
                        retreatStuckTicks++;
                    }

                    // After 100 ticks without progress the adventurer gives up retreating and
                    // re-engages; the return skips the path request below.
                    if (retreatStuckTicks >= 100) {
                        adventurer.getNavigation().stop();
                        retreatStuckTicks = 0;
                        state = State.APPROACH;
                        return;
                    }

                    if (adventurer.getNavigation().isDone()) {
                        // Picks a random spot away from the target within 12 blocks horizontally
                        // and 6 vertically; if none is found the attempt repeats next tick.
                        Vec3 away = DefaultRandomPos.getPosAway(adventurer, 12, 6, target.position());
                        if (away != null) {
                            adventurer.getNavigation().moveTo(away.x, away.y, away.z, speedModifier);
                        }
                    }
                }
            }

            case WATCH -> {
                watchTicks++;
                // The adventurer stands still, looking at the target, for 21 ticks before
                // approaching again.
                if (watchTicks > 20) {
                    state = State.APPROACH;
                }
            }
        }
    }
}
