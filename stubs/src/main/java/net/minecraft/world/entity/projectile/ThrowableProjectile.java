// Stand-in for Minecraft's ThrowableProjectile (rpgmythos stubs): a projectile that flies with gravity and drag until it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Drag stays 0.99 even in water, where Minecraft's throwable projectiles slow down more; rotation
 * also never follows the motion.
 */
public abstract class ThrowableProjectile extends Projectile {

    private static final double GRAVITY = 0.03;
    private static final double DRAG = 0.99;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (!isNoGravity()) motion = motion.add(0.0, -GRAVITY, 0.0);
        setDeltaMovement(motion.scale(DRAG));
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        Vec3 next = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : position().add(getDeltaMovement());
        setPosRaw(next.x, next.y, next.z);
        if (hit.getType() != HitResult.Type.MISS && isAlive()) onHit(hit);
    }
}
