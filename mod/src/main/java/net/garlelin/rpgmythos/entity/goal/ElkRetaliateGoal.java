package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.ElkEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Passive attack goal: only runs when the Elk has a target (set by the hurt handler).
 * Chases the attacker and performs a timed attack sequence:
 *   - Starts animation
 *   - Waits hitTick ticks
 *   - Applies damage at the hit tick if target is still in attack range
 *   - Waits the remaining animation time
 *   - Triggers flee via startFleeingFrom(target)
 */
public class ElkRetaliateGoal extends Goal {
    private final ElkEntity elk;
    private final double speedModifier;
    private final float attackRange; // squared distance will be derived
    private final int hitTick;
    private final int animationDurationTicks;
    private final float knockbackStrength;

    private LivingEntity target;
    private int animationTicks;
    private boolean triggeredAnimation;
    private boolean hasDealtDamage;
    private boolean finished;

    public ElkRetaliateGoal(ElkEntity elk, double speedModifier, float attackRange,
                            int hitTick, int animationDurationTicks, float knockbackStrength) {
        this.elk = elk;
        this.speedModifier = speedModifier;
        this.attackRange = attackRange;
        this.hitTick = hitTick;
        this.animationDurationTicks = animationDurationTicks;
        this.knockbackStrength = knockbackStrength;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Fleeing blocks this goal, so the flee started in stop() cannot immediately restart the
        // retaliation.
        if (elk.isFleeing()) return false;
        LivingEntity potentialTarget = elk.getTarget();
        return potentialTarget != null && potentialTarget.isAlive();
    }

    @Override
    public void start() {
        this.target = elk.getTarget();
        this.animationTicks = 0;
        this.triggeredAnimation = false;
        this.hasDealtDamage = false;
        this.finished = false;
    }

    @Override
    public boolean canContinueToUse() {
        return !finished && target != null && target.isAlive();
    }

    @Override
    public void stop() {
        // Transition to flee behavior away from the attacker.
        LivingEntity threat = target;
        // Clearing the target first keeps canUse() from picking this goal up again. Flee only
        // starts if a target was actually held.
        elk.setTarget(null);
        elk.getNavigation().stop();
        if (threat != null) {
            elk.startFleeingFrom(threat);
        }
        this.target = null;
    }

    @Override
    public void tick() {
        elk.getLookControl().setLookAt(target, 30.0f, 30.0f);

        if (!triggeredAnimation) {
            // Navigate to target until in attack range
            double distSqr = elk.distanceToSqr(target);
            // attackRange is squared to match distanceToSqr; a range of 2.5 compares against 6.25.
            if (distSqr > attackRange * attackRange) {
                elk.getNavigation().moveTo(target, speedModifier);
                return;
            }

            // In range — stop moving and start the attack animation
            elk.getNavigation().stop();
            elk.triggerAnim("attackController", "retaliate");
            triggeredAnimation = true;
            animationTicks = 0;
            return;
        }

        // Counting starts on the tick after the animation is triggered, so damage lands hitTick
        // ticks after the trigger.
        animationTicks++;

        // Apply damage at hit tick
        if (!hasDealtDamage && animationTicks >= hitTick) {
            // Only deal damage if target is still within range (can escape)
            if (elk.distanceToSqr(target) <= attackRange * attackRange) {
                target.hurt(elk.damageSources().mobAttack(elk),
                        (float) elk.getAttributeValue(Attributes.ATTACK_DAMAGE));
                // Slight knockback
                double dx = elk.getX() - target.getX();
                double dz = elk.getZ() - target.getZ();
                target.knockback(knockbackStrength, dx, dz, elk.damageSources().mobAttack(elk),
                        (float) elk.getAttributeValue(Attributes.ATTACK_DAMAGE), false);
            }
            // Marked done even on a miss, so a target that stepped out of range is not hit later
            // in the same animation.
            hasDealtDamage = true;
        }

        // Animation finished — will transition to flee on stop()
        if (animationTicks >= animationDurationTicks) {
            // The damage check runs before this one, so hitTick equal to animationDurationTicks
            // still hits. A larger hitTick ends the goal before any damage.
            finished = true;
        }
    }
}
