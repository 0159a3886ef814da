// Stand-in for Minecraft's OverlayTexture (rpgmythos stubs): packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {

    /** No hurt flash, no white flash: u 0, v 10. */
    public static final int NO_OVERLAY = 10 << 16;
}
