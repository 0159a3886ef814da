// Stand-in for NeoForge's BiomeModifiers (rpgmythos stubs): the biome modifiers of data/<ns>/neoforge/biome_modifier/*.json, applied to the biomes as the server's registries load; neoforge:add_spawns is the type modelled.
package net.neoforged.neoforge.common.world;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class BiomeModifiers {

    private BiomeModifiers() {}

    /**
     * Stand-in plumbing: reads every biome modifier file on the class path and applies it to the registry's biomes,
     * as NeoForge does when a server starts. add_spawns puts each spawner into the spawns of the biomes it names,
     * in its entity type's category.
     */
    public static void apply(Registry<Biome> biomes) {
        for (JsonObject modifier : readAll()) {
            String type = modifier.get("type").getAsString();
            if (!type.equals("neoforge:add_spawns")) throw new IllegalStateException("Biome modifier type not modelled: " + type);
            HolderSet<Biome> targets = holderSet(modifier.get("biomes"));
            JsonElement spawners = modifier.get("spawners");
            JsonArray list = spawners.isJsonArray() ? spawners.getAsJsonArray() : new JsonArray();
            if (!spawners.isJsonArray()) list.add(spawners);
            for (JsonElement element : list) {
                JsonObject spawner = element.getAsJsonObject();
                Identifier id = Identifier.parse(spawner.get("type").getAsString());
                EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getValue(id);
                if (entityType == null) throw new IllegalStateException("Biome modifier names an unknown entity type: " + id);
                MobSpawnSettings.SpawnerData data = new MobSpawnSettings.SpawnerData(entityType,
                        spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt());
                for (Identifier biome : biomes.keySet()) {
                    Holder<Biome> holder = biomes.get(biome).orElseThrow();
                    if (targets.contains(holder)) {
                        holder.value().getMobSettings().addSpawn(entityType.getCategory(), spawner.get("weight").getAsInt(), data);
                    }
                }
            }
        }
    }

    /** "#ns:tag" (a biome tag), "ns:id" or a list of ids. */
    private static HolderSet<Biome> holderSet(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
            return new HolderSet.Named<>(TagKey.create(Registries.BIOME, Identifier.parse(json.getAsString().substring(1))));
        }
        Set<Identifier> ids = new HashSet<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(id -> ids.add(Identifier.parse(id.getAsString())));
        else ids.add(Identifier.parse(json.getAsString()));
        return holder -> holder.unwrapKey().map(key -> ids.contains(key.location())).orElse(false);
    }

    /** The files data/<ns>/neoforge/biome_modifier/... of every class path root. */
    private static List<JsonObject> readAll() {
        List<JsonObject> found = new ArrayList<>();
        for (Path file : FileToIdConverter.json("neoforge/biome_modifier").listMatchingResources().values()) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                found.add(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException("Reading biome modifier " + file, e);
            }
        }
        return found;
    }
}
