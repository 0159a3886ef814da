// Stand-in for Minecraft's ThrowableItemProjectile (rpgmythos stubs): a thrown projectile that carries the item it was thrown as.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {

    /**
     * Starts empty and is never synced; Minecraft's class keeps it in synched entity data,
     * starting as a default item.
     */
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setItem(ItemStack stack) {
        this.item = stack.copy();
    }

    public ItemStack getItem() {
        return item;
    }
}
