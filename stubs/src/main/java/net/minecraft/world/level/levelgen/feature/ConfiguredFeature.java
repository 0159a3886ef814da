// Stand-in for Minecraft's ConfiguredFeature (rpgmythos stubs): a feature with its settings, as a tree grower names it by key (the stand-in grows no trees).
package net.minecraft.world.level.levelgen.feature;

public final class ConfiguredFeature<FC, F> {

    private ConfiguredFeature() {
    }
}
