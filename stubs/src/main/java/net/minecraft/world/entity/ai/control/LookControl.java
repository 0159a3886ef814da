// Stand-in for Minecraft's LookControl (rpgmythos stubs): turns a mob's head toward what it wants to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {

    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        // Vanilla takes these limits from the mob's head rotation speed and maximum head pitch,
        // which a mob can override, but here they are fixed.
        setLookAt(x, y, z, 10.0F, 40.0F);
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /**
     * Unlike vanilla, this stub neither keeps the head yaw within reach of the body nor eases the
     * pitch back when idle.
     */
    public void tick() {
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5) {
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), yaw, yMaxRotSpeed));
        }
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
            mob.setXRot(rotateTowards(mob.getXRot(), pitch, xMaxRotAngle));
        }
    }

    protected float rotateTowards(float from, float to, float maxStep) {
        float diff = MoveControl.wrapDegrees(to - from);
        return from + Math.max(-maxStep, Math.min(maxStep, diff));
    }
}
