// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (rpgmythos stubs): a random stroll; with no terrain, every spot is land.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/**
 * Unlike Minecraft's, this stub never steers the stroll away from water.
 */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }
}
