package net.garlelin.rpgmythos.entity.goal;

import net.garlelin.rpgmythos.entity.SandCrabEntity;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

/**
 * Custom idle goal that makes the sand crab wander,
 * but only when awake and not engaged in combat.
 */
public class SandCrabWanderGoal extends WaterAvoidingRandomStrollGoal {
    private final SandCrabEntity crab;

    public SandCrabWanderGoal(SandCrabEntity mob) {
        super(mob, 1.0);
        this.crab = mob;
    }

    @Override
    public boolean canUse() {
        // Sleeping crabs and crabs with a target never wander. These checks come first, so the
        // random stroll roll is skipped for them.
        return crab.isAwake() && crab.getTarget() == null && super.canUse();
    }
}
