// Stand-in for Minecraft's HumanoidRenderState (rpgmythos stubs): the render state of a humanoid.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
}
