// Stand-in for Minecraft's NoiseBasedChunkGenerator (rpgmythos stubs): the noise terrain generator; only its global fluid picker (vanilla: lava below -54, water up to sea level).
package net.minecraft.world.level.levelgen;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {

    private final Supplier<Aquifer.FluidPicker> globalFluidPicker;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        this.globalFluidPicker = Suppliers.memoize(() -> {
            int seaLevel = settings.value().seaLevel();
            Aquifer.FluidStatus lava = new Aquifer.FluidStatus(-54, Blocks.LAVA.defaultBlockState());
            Aquifer.FluidStatus water = new Aquifer.FluidStatus(seaLevel, Blocks.WATER.defaultBlockState());
            return (x, y, z) -> y < Math.min(-54, seaLevel) ? lava : water;
        });
    }
}
