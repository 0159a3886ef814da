package net.garlelin.rpgmythos.entity.goal;

import net.garlelin.rpgmythos.entity.GoblinEntity;

/**
 * Goblin-specific skirmish goal.
 * Inherits melee attack behavior from {@link AbstractGoblinSkirmishGoal}.
 */
public class GoblinSkirmishGoal extends AbstractGoblinSkirmishGoal {

    public GoblinSkirmishGoal(GoblinEntity goblin, double speedModifier,
                              float meleeRange, float retreatDistance, int attackCooldownTicks) {
        // Only narrows the accepted mob to GoblinEntity; all behaviour comes from the superclass.
        super(goblin, speedModifier, meleeRange, retreatDistance, attackCooldownTicks);
    }
}
