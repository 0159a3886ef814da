// Stand-in for NeoForge's LivingExperienceDropEvent (rpgmythos stubs): a killed entity is about to drop experience.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingExperienceDropEvent extends LivingEvent implements ICancellableEvent {

    private final Player attackingPlayer;
    private final int originalExperiencePoints;

    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int originalExperience) {
        super(entity);
        this.attackingPlayer = attackingPlayer;
        this.originalExperiencePoints = originalExperience;
    }

    public Player getAttackingPlayer() {
        return attackingPlayer;
    }

    /**
     * Only the original amount is kept; NeoForge also holds a settable dropped amount.
     */
    public int getOriginalExperience() {
        return originalExperiencePoints;
    }
}
