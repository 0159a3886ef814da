// Stand-in for Minecraft's FollowParentGoal (rpgmythos stubs): a baby animal keeps near the closest adult of its kind.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

public class FollowParentGoal extends Goal {

    private final Animal animal;
    private final double speedModifier;
    private Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (animal.getAge() >= 0) return false;
        Animal closest = null;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0), e -> true)) {
            if (other.getAge() >= 0 && (closest == null || animal.distanceToSqr(other) < animal.distanceToSqr(closest))) closest = other;
        }
        if (closest == null || animal.distanceToSqr(closest) < 9.0) return false;
        parent = closest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (animal.getAge() >= 0 || !parent.isAlive()) return false;
        double distance = animal.distanceToSqr(parent);
        return distance >= 9.0 && distance <= 256.0;
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        parent = null;
    }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}
