// Stand-in for Minecraft's GoalSelector (rpgmythos stubs): runs a mob's goals by priority, one goal per flag at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /**
     * One tick: running goals that can't continue stop; then each idle goal whose flags are free, or
     * held by interruptable goals of a lower priority, starts if it can; then the running goals tick.
     */
    public void tick() {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() && !wrapped.canContinueToUse()) wrapped.stop();
        }
        lockedFlags.values().removeIf(wrapped -> !wrapped.isRunning());
        for (WrappedGoal wrapped : availableGoals) {
            if (!wrapped.isRunning() && flagsAvailableFor(wrapped) && wrapped.canUse()) {
                for (Goal.Flag flag : wrapped.getFlags()) {
                    WrappedGoal holder = lockedFlags.get(flag);
                    if (holder != null) holder.stop();
                    lockedFlags.put(flag, wrapped);
                }
                wrapped.start();
            }
        }
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning()) wrapped.tick();
        }
    }

    private boolean flagsAvailableFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(wrapped)) return false;
        }
        return true;
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return Collections.unmodifiableSet(availableGoals);
    }
}
