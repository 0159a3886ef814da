// Stand-in for Minecraft's Biome (rpgmythos stubs): a biome; the stand-in has no climate or generation, only which biome it is (its key) and its mob spawns.
package net.minecraft.world.level.biome;

public final class Biome {

    private final MobSpawnSettings mobSettings = new MobSpawnSettings();

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }
}
