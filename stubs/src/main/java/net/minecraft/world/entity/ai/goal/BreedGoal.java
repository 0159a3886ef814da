// Stand-in for Minecraft's BreedGoal (rpgmythos stubs): an animal in love walks to a partner in love and, after a while, they breed.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {

    protected final Animal animal;
    private final double speedModifier;
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = getFreePartner();
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return partner.isAlive() && partner.isInLove() && loveTime < 60;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        // The pitch limit is fixed at 40 here, while Minecraft takes the animal's own maximum head
        // pitch.
        animal.getLookControl().setLookAt(partner, 10.0F, 40.0F);
        animal.getNavigation().moveTo(partner, speedModifier);
        loveTime++;
        if (loveTime >= adjustedTickDelay(60) && animal.distanceToSqr(partner) < 9.0 && animal.level() instanceof ServerLevel level) {
            animal.spawnChildFromBreeding(level, partner);
        }
    }

    private Animal getFreePartner() {
        Animal best = null;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0), e -> true)) {
            if (animal.canMate(other) && (best == null || animal.distanceToSqr(other) < animal.distanceToSqr(best))) best = other;
        }
        return best;
    }
}
