// Stand-in for Minecraft's LookAtPlayerGoal (rpgmythos stubs): now and then the mob watches a nearby entity of a class for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {

    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected final float probability;
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.setFlags(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= probability) return false;
        lookAt = mob.getTarget();
        // The mob's current target, when set, is kept as the thing to look at, while Minecraft's
        // goal goes on to pick the nearest matching entity even then.
        if (lookAt == null) {
            double best = (double) lookDistance * lookDistance;
            for (LivingEntity candidate : mob.level().getEntitiesOfClass(lookAtType,
                    mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance), e -> e != mob && e.isAlive() && !e.isSpectator())) {
                double distance = mob.distanceToSqr(candidate);
                if (distance <= best) {
                    best = distance;
                    lookAt = candidate;
                }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= (double) lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40));
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        if (lookAt.isAlive()) {
            mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
            lookTime--;
        }
    }
}
