// Stand-in for Minecraft's MaceItem (rpgmythos stubs): the mace, whose smash attack needs a fall.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class MaceItem extends Item {

    public MaceItem(Item.Properties properties) {
        super(properties);
    }

    /** A smash attack: the wielder has fallen more than 1.5 blocks. */
    public static boolean canSmashAttack(LivingEntity entity) {
        return entity.fallDistance > 1.5;
    }
}
