// Stand-in for Minecraft's TemptGoal (rpgmythos stubs): the mob follows a nearby player holding an item it likes.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    protected Player player;
    private int calmDown;

    /**
     * canScare is ignored here, while in Minecraft a scarable mob stops following a player who
     * moves or turns sharply close by.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        double range = mob.getAttributeValue(Attributes.TEMPT_RANGE);
        player = null;
        for (Player candidate : mob.level().players()) {
            if (!candidate.isSpectator() && candidate.isAlive() && mob.distanceToSqr(candidate) <= range * range
                    && (items.test(candidate.getMainHandItem()) || items.test(candidate.getOffhandItem()))
                    && (player == null || mob.distanceToSqr(candidate) < mob.distanceToSqr(player))) {
                player = candidate;
            }
        }
        return player != null;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        // The cooldown stays at 100 ticks because reducedTickDelay does not halve it as Minecraft
        // does.
        calmDown = reducedTickDelay(100);
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player, 30.0F, 40.0F);
        if (mob.distanceToSqr(player) < 6.25) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(player, speedModifier);
        }
    }
}
