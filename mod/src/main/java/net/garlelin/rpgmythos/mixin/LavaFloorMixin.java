/*
 * Swaps the overworld chunk generator's global fluid picker for one that puts lava below y = -118
 * and water everywhere else, with the water surface at the settings' sea level. The injection runs
 * at the constructor's tail, after vanilla has set the field, so the new picker overwrites it.
 * Other dimensions keep the vanilla picker.
 */
package net.garlelin.rpgmythos.mixin;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into NoiseBasedChunkGenerator to replace the default fluid picker so that the overworld
 * lava level sits at y = -118.
 */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class LavaFloorMixin {

    @Shadow(remap = false)
    @Mutable
    private Supplier<Aquifer.FluidPicker> globalFluidPicker;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void rpgmythos$shiftLavaFloor(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings, CallbackInfo ci) {
        // Only a generator whose settings holder is the overworld key is changed. Any other
        // settings return here untouched.
        if (!settings.is(NoiseGeneratorSettings.OVERWORLD)) {
            return;
        }
        // Memoized, so settings.value() is first read on the first get() rather than in the
        // constructor. From then on, every call shares the same picker and both fluid statuses.
        this.globalFluidPicker = Suppliers.memoize(() -> {
            NoiseGeneratorSettings resolved = settings.value();
            Aquifer.FluidStatus lava  = new Aquifer.FluidStatus(-118, Blocks.LAVA.defaultBlockState());
            Aquifer.FluidStatus water = new Aquifer.FluidStatus(resolved.seaLevel(), Blocks.WATER.defaultBlockState());
            // Worked example with sea level 63: min(-118, 63) = -118, so y = -119 gets lava and y
            // = -118 and above gets water, whose status still carries surface 63. A sea level
            // below -118 would lower the cut to that sea level instead.
            return (x, y, z) -> y < Math.min(-118, resolved.seaLevel()) ? lava : water;
        });
    }
}
