// Stand-in for Minecraft's LivingEntityRenderState (rpgmythos stubs): the render state of a living entity.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Pose;

public class LivingEntityRenderState extends EntityRenderState {

    public float bodyRot;
    public float scale = 1.0F;
    public float eyeHeight;
    public Pose pose = Pose.STANDING;
    /** The bed a sleeping entity lies in faces this way; null when not in a bed. */
    public Direction bedOrientation;

    public boolean hasPose(Pose pose) {
        return this.pose == pose;
    }
}
