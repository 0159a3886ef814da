// Stand-in for Minecraft's AbstractBoat (rpgmythos stubs): a boat that riders sit in; hits wear it down until it breaks and drops its item.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractBoat extends Entity {

    private final Supplier<Item> dropItem;
    private float damage;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    protected Item getDropItem() {
        return dropItem.get();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    /** Each hit adds ten times its amount to the wear; past 40 the boat breaks into its item. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        damage += amount * 10.0F;
        if (damage > 40.0F) {
            spawnAtLocation(level, new ItemStack(getDropItem()));
            discard();
        }
        return true;
    }

    /** Wear fades by one each tick. */
    @Override
    public void tick() {
        super.tick();
        if (damage > 0.0F) damage = Math.max(0.0F, damage - 1.0F);
    }
}
