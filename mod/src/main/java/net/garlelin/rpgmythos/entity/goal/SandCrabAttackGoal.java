package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.SandCrabEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

// Custom attack goal: the Crab always walks toward its target and only stops when close enough to strike.

public class SandCrabAttackGoal extends Goal {

    private final SandCrabEntity mob;
    private LivingEntity target;

    private enum State { WAKING, CHASE, ATTACK }
    private State state = State.WAKING;
    private int stateTicks = 0;
    private int attackCooldown = 0;

    public SandCrabAttackGoal(SandCrabEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // isAwake gates only starting. canContinueToUse doesn't recheck it, so an engaged crab
        // fights on until the target dies, changes or passes 10 blocks.
        return mob.getTarget() != null && mob.getTarget().isAlive() && mob.isAwake();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive() || mob.getTarget() != target) return false;
        // Disengage once the target is more than 10 blocks away.
        double detectionSq = 10.0 * 10.0;
        return mob.distanceToSqr(target) <= detectionSq;
    }

    @Override
    public void start() {
        target = mob.getTarget();
        // Every engagement, re-engaging included, opens with the 10-tick WAKING pause.
        state = State.WAKING;
        stateTicks = 0;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;

        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case WAKING -> tickWaking();
            case CHASE -> tickChase();
            case ATTACK -> tickAttack();
        }
    }

    // ---------- States ----------

    private void tickWaking() {
        // Snapping out of the buried pose: brief stillness before moving.
        mob.getNavigation().stop();
        stateTicks++;
        if (stateTicks >= 10) {
            state = State.CHASE;
            stateTicks = 0;
        }
    }

    private void tickChase() {
        double distSq = mob.distanceToSqr(target);
        // 2 blocks (4 squared)
        double attackRangeSq = (2.0 * 2.0);

        // Inside 2 blocks but on cooldown, the crab falls through and keeps walking in rather than
        // stopping.
        if (distSq <= attackRangeSq && attackCooldown <= 0) {
            state = State.ATTACK;
            stateTicks = 0;
            mob.getNavigation().stop();
            mob.triggerAnim("attackController", "attack");
            return;
        }

        // Always walk toward the target - never hold position waiting for a "free" path.
        if (mob.getNavigation().isDone() && distSq > attackRangeSq) {
            mob.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), 1.0);
        } else {
            mob.getNavigation().moveTo(target, 1.0);
        }
    }

    private void tickAttack() {
        // Pincer strikes land at tick 3 of the 15-tick snap animation.
        if (stateTicks == 3) {
            applyDamage();
        }
        stateTicks++;
        if (stateTicks >= 15) {
            // Set after the 15-tick animation, so attacks start about every 25 ticks.
            attackCooldown = 10; // ~0.5s pause before the next attack can start
            state = State.CHASE;
        }
    }

    // ---------- Effects ----------

    private void applyDamage() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        target.hurtServer(
                serverLevel,
                mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE)
        );
    }
}
