// Stand-in for Minecraft's BehaviorUtils (rpgmythos stubs): helpers of mob behaviours.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class BehaviorUtils {

    private BehaviorUtils() {}

    /** Drops the stack from the entity's chest height, thrown toward the point. */
    public static void throwItem(LivingEntity entity, ItemStack stack, Vec3 towards) {
        ItemEntity item = new ItemEntity(entity.level(), entity.getX(), entity.getEyeY() - 0.3, entity.getZ(), stack);
        item.setThrower(entity);
        item.setDeltaMovement(towards.subtract(entity.position()).normalize().scale(0.3));
        item.setDefaultPickUpDelay();
        entity.level().addFreshEntity(item);
    }
}
