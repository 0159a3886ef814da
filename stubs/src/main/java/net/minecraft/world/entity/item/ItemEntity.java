// Stand-in for Minecraft's ItemEntity (rpgmythos stubs): a dropped stack lying in the world; a touching player picks it up.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {

    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private Entity thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    public void setDefaultPickUpDelay() {
        setPickUpDelay(10);
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public void setThrower(Entity thrower) {
        this.thrower = thrower;
    }

    public Entity getOwner() {
        return thrower;
    }

    /** Falls and slows; vanishes when emptied or after 5 minutes. */
    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft, a delay of 32767 counts down too, and items never merge with nearby
        // stacks.
        if (pickupDelay > 0) pickupDelay--;
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        // Ground friction is the default block friction of 0.6, while Minecraft uses the block
        // below, so ice slides further.
        float friction = onGround() ? 0.6F * 0.98F : 0.98F;
        setDeltaMovement(motion.x * friction, (motion.y - 0.04) * 0.98, motion.z * friction);
        if (item.isEmpty() || ++age >= LIFETIME) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || item.isEmpty()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
