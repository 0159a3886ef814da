// Stand-in for Minecraft's Creaking (rpgmythos stubs): the creaking heart's protector, bound to its heart's position (no AI of its own).
package net.minecraft.world.entity.monster.creaking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Creaking extends Monster {

    private BlockPos homePos;

    /** A creaking gives no experience. */
    public Creaking(EntityType<? extends Creaking> type, Level level) {
        super(type, level);
        this.xpReward = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /** Binds the creaking to the heart at homePos (a heart's protector is transient: it isn't saved). */
    public void setTransient(BlockPos homePos) {
        this.homePos = homePos.immutable();
    }

    /** The position of its heart, or null for a creaking not bound to one. */
    public BlockPos getHomePos() {
        return homePos;
    }
}
