// Stand-in for Minecraft's Heightmap (rpgmythos stubs): which blocks count for a column's surface height.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {

    public enum Types {
        WORLD_SURFACE(state -> !state.isAir()),
        /**
         * Uses isSolid where Minecraft uses blocksMotion, also in the no-leaves type.
         */
        MOTION_BLOCKING(state -> state.isSolid() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.isSolid() || !state.getFluidState().isEmpty())
                && !(state.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
