package net.garlelin.rpgmythos.entity.goal;

import net.garlelin.rpgmythos.entity.GoblinEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

/**
 * Goblins only aggro players at night. During the day they are passive
 * and will not initiate attacks.
 */
public class GoblinNightTargetGoal extends NearestAttackableTargetGoal<Player> {
    private final GoblinEntity goblin;

    public GoblinNightTargetGoal(GoblinEntity goblin) {
        // true requires the player to be visible when a target is chosen.
        super(goblin, Player.class, true);
        this.goblin = goblin;
    }

    @Override
    public boolean canUse() {
        // This is checked in canContinueToUse() as well, so a chase started at night is dropped
        // once it is no longer dark.
        if (!goblin.level().isDarkOutside()) return false;
        return super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        if (!goblin.level().isDarkOutside()) return false;
        return super.canContinueToUse();
    }
}
