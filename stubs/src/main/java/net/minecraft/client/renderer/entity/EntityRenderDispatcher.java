// Stand-in for Minecraft's EntityRenderDispatcher (rpgmythos stubs): the client's entity renderers and camera.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {

    public Camera camera = new Camera();
}
