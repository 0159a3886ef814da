// Stand-in for Minecraft's NoiseGeneratorSettings (rpgmythos stubs): a noise generator's settings, here only its sea level.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record NoiseGeneratorSettings(int seaLevel) {

    public static final ResourceKey<NoiseGeneratorSettings> OVERWORLD =
            ResourceKey.create(Registries.NOISE_SETTINGS, Identifier.withDefaultNamespace("overworld"));
}
