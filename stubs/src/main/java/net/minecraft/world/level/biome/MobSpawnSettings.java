// Stand-in for Minecraft's MobSpawnSettings (rpgmythos stubs): a biome's spawn entries by mob category (vanilla's own are not modelled; biome modifiers add the mods').
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {

    private final Map<MobCategory, WeightedList.Builder<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    /** The category's spawn entries, with their weights. */
    public WeightedList<SpawnerData> getMobs(MobCategory category) {
        WeightedList.Builder<SpawnerData> entries = spawners.get(category);
        return entries == null ? WeightedList.of() : entries.build();
    }

    /** NeoForge's MobSpawnSettingsBuilder.addSpawn: a biome modifier adds an entry to the category. */
    public void addSpawn(MobCategory category, int weight, SpawnerData data) {
        spawners.computeIfAbsent(category, c -> WeightedList.builder()).add(data, weight);
    }

    /** One spawn entry: the type and how many spawn together. */
    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }
}
