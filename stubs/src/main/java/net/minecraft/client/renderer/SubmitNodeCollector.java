// Stand-in for Minecraft's SubmitNodeCollector (rpgmythos stubs): takes the geometry submitted for a frame (the stand-in draws nothing).
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
