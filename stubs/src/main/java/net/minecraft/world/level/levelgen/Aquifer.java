// Stand-in for Minecraft's Aquifer (rpgmythos stubs): the fluid levels world generation fills caves and seas with (the stand-in generates none).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {

    /** The fluid standing at a spot of generation. */
    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    /** Fluid filling everything below the level. */
    final class FluidStatus {

        final int fluidLevel;
        final BlockState fluidType;

        public FluidStatus(int fluidLevel, BlockState fluidType) {
            this.fluidLevel = fluidLevel;
            this.fluidType = fluidType;
        }
    }
}
