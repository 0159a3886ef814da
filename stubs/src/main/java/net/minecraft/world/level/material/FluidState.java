// Stand-in for Minecraft's FluidState (rpgmythos stubs): the fluid held at a position.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public final class FluidState {

    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return TagLoader.contains(tag, BuiltInRegistries.FLUID.getKey(fluid));
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
}
