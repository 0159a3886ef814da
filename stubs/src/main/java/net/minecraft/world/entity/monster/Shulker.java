// Stand-in for Minecraft's Shulker (rpgmythos stubs): the End city's box mob; it stays where it is attached (no AI, no shell, no bullets).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Shulker extends PathfinderMob implements Enemy {

    /** A shulker gives 5 experience. */
    public Shulker(EntityType<? extends Shulker> type, Level level) {
        super(type, level);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 30.0);
    }
}
