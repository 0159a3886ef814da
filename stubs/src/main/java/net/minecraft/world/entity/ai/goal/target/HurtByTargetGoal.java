// Stand-in for Minecraft's HurtByTargetGoal (rpgmythos stubs): targets whoever last hurt the mob, optionally alerting its kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {

    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.forCombat().ignoreLineOfSight();

    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // Minecraft also refuses a player attacker when the universalAnger game rule is on, and
        // this stub has no such check.
        if (mob.getLastHurtByMobTimestamp() == timestamp || attacker == null) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) return false;
        }
        return canAttack(attacker, HURT_BY_TARGETING);
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        if (alertSameType) alertOthers();
        super.start();
    }

    /** Mobs of the same class nearby with no target of their own join in. */
    protected void alertOthers() {
        double distance = getFollowDistance();
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(distance, 10.0, distance), e -> true)) {
            // Unlike Minecraft, the tamed owners are not matched and no alliance check with the
            // attacker is made before alerting.
            if (other == mob || other.getTarget() != null) continue;
            boolean ignored = false;
            for (Class<?> type : toIgnoreAlert) ignored |= other.getClass() == type;
            if (!ignored) other.setTarget(mob.getLastHurtByMob());
        }
    }
}
