// Stand-in for Minecraft's LivingEntityRenderState (rpgmythos stubs): the render state of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
