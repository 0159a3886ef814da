// Stand-in for Minecraft's RandomSwimmingGoal (rpgmythos stubs): an idle swimmer now and then swims to a random nearby water spot.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {

    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }

    /** A water spot up to 10 blocks across and 7 up or down, or none after ten tries. */
    @Override
    protected Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10, mob.getRandom().nextInt(15) - 7,
                    mob.getRandom().nextInt(21) - 10);
            if (mob.level().getFluidState(pos).is(FluidTags.WATER)) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
