// Stand-in for Minecraft's ClipContext (rpgmythos stubs): which block shapes stop a ray.
package net.minecraft.world.level;

public class ClipContext {

    /** COLLIDER: blocks with a collision shape (solid blocks here) stop the ray. */
    public enum Block {
        COLLIDER
    }
}
