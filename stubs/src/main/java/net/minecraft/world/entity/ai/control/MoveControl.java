// Stand-in for Minecraft's MoveControl (rpgmythos stubs): turns a wanted position into the mob's walking input.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl<T extends Mob> {

    protected final T mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected MoveControl.Operation operation = MoveControl.Operation.WAIT;

    public MoveControl(T mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.operation = MoveControl.Operation.MOVE_TO;
    }

    /** Faces the wanted position and walks at speed modifier x movement speed; the navigation asks again each tick. */
    public void tick() {
        if (operation == MoveControl.Operation.MOVE_TO) {
            operation = MoveControl.Operation.WAIT;
            double dx = wantedX - mob.getX();
            double dz = wantedZ - mob.getZ();
            double dy = wantedY - mob.getY();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                mob.setZza(0.0F);
                return;
            }
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
            mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        } else {
            mob.setZza(0.0F);
        }
    }

    /** Turns from one angle toward another by at most maxStep degrees. */
    protected float rotlerp(float from, float to, float maxStep) {
        float diff = wrapDegrees(to - from);
        return from + Math.max(-maxStep, Math.min(maxStep, diff));
    }

    static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    protected enum Operation {
        WAIT,
        MOVE_TO
    }
}
