// Stand-in for Minecraft's TargetingConditions (rpgmythos stubs): whether one entity may pick another as its target.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {

    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private TargetingConditions.Selector selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions selector(TargetingConditions.Selector selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(ServerLevel level, LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.isAlive() || target.isSpectator()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        // With no looker, Minecraft still refuses combat targets on peaceful difficulty, while
        // this stub accepts them.
        if (looker == null) return true;
        if (isCombat && !looker.canAttack(target)) return false;
        // Unlike here, Minecraft scales this range by the target's visibility and never lets it
        // fall below 2 blocks.
        if (range > 0.0 && looker.distanceToSqr(target) > range * range) return false;
        return !checkLineOfSight || looker.hasLineOfSight(target);
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
