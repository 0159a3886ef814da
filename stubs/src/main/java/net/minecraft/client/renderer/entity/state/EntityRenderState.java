// Stand-in for Minecraft's EntityRenderState (rpgmythos stubs): what an entity renderer draws from.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {

    public double x;
    public double y;
    public double z;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
}
