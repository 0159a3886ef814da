/*
 * Cave goblin variant of the skirmish goal that chooses whether to retreat after a hit from where
 * the target is looking.
 */
package net.garlelin.rpgmythos.entity.goal;

import net.garlelin.rpgmythos.entity.CaveGoblinEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class CaveGoblinSkirmishGoal extends AbstractGoblinSkirmishGoal {

    public CaveGoblinSkirmishGoal(CaveGoblinEntity goblin, double speedModifier, float meleeRange, float retreatDistance, int attackCooldownTicks) {
        super(goblin, speedModifier, meleeRange, retreatDistance, attackCooldownTicks);
    }

    // Retreats only when the target is facing the goblin.
    @Override
    protected boolean shouldRetreatAfterHit(LivingEntity target) {
        Vec3 toGoblin = goblin.position().subtract(target.position()).normalize();
        double dot = target.getLookAngle().normalize().dot(toGoblin);
        // A non-negative dot product puts the goblin within 90 degrees of the target's view: a
        // target looking straight at it gives 1 and a retreat, while a goblin behind the target
        // gives -1 and keeps attacking.
        return dot >= 0.0;
    }
}
