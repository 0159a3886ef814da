package net.garlelin.rpgmythos.entity.goal;

import net.garlelin.rpgmythos.entity.SandCrabEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

/**
 * Custom goal that triggers the sand crab wake animation on first target acquisition.
 * Wraps the standard NearestAttackableTargetGoal behavior.
 */
public class SandCrabTargetGoal extends NearestAttackableTargetGoal<Player> {
    private final SandCrabEntity crab;

    public SandCrabTargetGoal(SandCrabEntity mob) {
        // canUse below replaces the inherited target search, so these arguments only feed the
        // inherited start and continue checks.
        super(mob, Player.class, 10, true, false, null);
        this.crab = mob;
    }

    @Override
    public boolean canUse() {
        // Expand detection range when awake to sense players from the sand
        double range = crab.isAwake() ? 10.0 : 3.0;
        @SuppressWarnings("null")
        Player player = mob.level().getNearestPlayer(mob, range);
        // Creative and spectator players are never picked. The chosen player goes into target,
        // which super.start() then hands to the mob.
        if (player != null && mob.canAttack(player) && !player.isCreative() && !player.isSpectator()) {
            this.target = player;
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        super.start();
        // The flag, wake animation and sound fire only on the first acquisition; re-targeting
        // while already awake skips them.
        if (!crab.isAwake()) {
            crab.setAwake(true);
            crab.triggerAnim("movementController", "wake");
            crab.playWakeSound();
        }
    }
}
