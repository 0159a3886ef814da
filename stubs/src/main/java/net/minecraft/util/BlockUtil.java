// Stand-in for Minecraft's BlockUtil (rpgmythos stubs): rectangles of blocks.
package net.minecraft.util;

import net.minecraft.core.BlockPos;

public class BlockUtil {

    /** A rectangle found or built: a corner and its sizes along its two axes. */
    public static class FoundRectangle {

        public final BlockPos minCorner;
        public final int axis1Size;
        public final int axis2Size;

        public FoundRectangle(BlockPos minCorner, int axis1Size, int axis2Size) {
            this.minCorner = minCorner;
            this.axis1Size = axis1Size;
            this.axis2Size = axis2Size;
        }
    }
}
