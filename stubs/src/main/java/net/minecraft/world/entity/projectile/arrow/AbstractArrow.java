// Stand-in for Minecraft's AbstractArrow (rpgmythos stubs): an arrow-like projectile that hurts what it hits, sticks in blocks and can be picked up.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {

    private static final double GRAVITY = 0.05;
    private static final int LIFETIME_IN_GROUND = 1200;
    private static final double BASE_DAMAGE = 2.0;

    public AbstractArrow.Pickup pickup = AbstractArrow.Pickup.DISALLOWED;
    protected boolean inGround;
    private int life;
    private ItemStack pickupItemStack;
    private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        this.pickupItemStack = getDefaultPickupItem();
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItemStack, ItemStack firedFromWeapon) {
        this(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        this.firedFromWeapon = firedFromWeapon == null ? null : firedFromWeapon.copy();
        setPosRaw(x, y, z);
    }

    /** Shot by a living entity from just below its eyes; a player's arrow can be picked up again. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
                            ItemStack pickupItemStack, ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = AbstractArrow.Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected ItemStack getPickupItem() {
        return pickupItemStack.copy();
    }

    /** The stack this projectile is (and gives back when picked up). */
    public ItemStack getPickupItemStackOrigin() {
        return pickupItemStack;
    }

    public ItemStack getWeaponItem() {
        return firedFromWeapon;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Flies with gravity and drag until it hits; stuck in a block it waits to be picked up, then vanishes. */
    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (++life >= LIFETIME_IN_GROUND) discard();
            return;
        }
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        Vec3 next = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : position().add(getDeltaMovement());
        setPosRaw(next.x, next.y, next.z);
        Vec3 motion = getDeltaMovement().scale(0.99);
        setDeltaMovement(isNoGravity() ? motion : motion.add(0.0, -GRAVITY, 0.0));
        if (hit.getType() != HitResult.Type.MISS && isAlive()) onHit(hit);
        if (getY() < level().getMinY() - 64) discard();
    }

    /** Damage grows with speed: ceil(speed x base damage); a hit arrow is used up, a blocked one bounces off. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!(level() instanceof ServerLevel level)) return;
        Entity owner = getOwner();
        int damage = (int) Math.ceil(getDeltaMovement().length() * BASE_DAMAGE);
        if (result.getEntity().hurtServer(level, damageSources().arrow(this, owner != null ? owner : this), damage)) {
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || !inGround || isRemoved()) return;
        boolean taken = pickup == AbstractArrow.Pickup.ALLOWED && player.getInventory().add(getPickupItem())
                || pickup == AbstractArrow.Pickup.CREATIVE_ONLY && player.isCreative();
        if (taken) discard();
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
