// Stand-in for NeoForge's DatapackBuiltinEntriesProvider (rpgmythos stubs): builds a registry set and writes its entries as plain JSON data files.
package net.neoforged.neoforge.common.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.BrewingProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ConstantValue;

public class DatapackBuiltinEntriesProvider {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path output;
    private final RegistrySetBuilder builder;
    private final Set<String> namespaces;

    public DatapackBuiltinEntriesProvider(Path output, RegistrySetBuilder builder, Set<String> namespaces) {
        this.output = output;
        this.builder = builder;
        this.namespaces = Set.copyOf(namespaces);
    }

    /** Runs the set's bootstraps and writes each entry of the namespaces to data/NAMESPACE/REGISTRY/PATH.json; the files written. */
    public List<Path> run() {
        List<Path> written = new ArrayList<>();
        // Writes straight to disk with no hash cache and returns the written paths. NeoForge's
        // provider is a DataProvider whose run writes through a CachedOutput and returns a
        // CompletableFuture.
        for (Registry<?> registry : builder.build()) {
            for (Identifier id : registry.keySet()) {
                if (!namespaces.contains(id.getNamespace())) continue;
                // Only the registry's path names the folder, so the registry's own namespace is
                // dropped. NeoForge also puts the entries of a registry outside the minecraft
                // namespace under that namespace.
                Path file = output.resolve("data").resolve(id.getNamespace()).resolve(registry.key().location().getPath())
                        .resolve(id.getPath() + ".json");
                try {
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, GSON.toJson(encode(registry.getValue(id))) + "\n");
                } catch (IOException e) {
                    throw new UncheckedIOException("Writing " + file, e);
                }
                written.add(file);
            }
        }
        return written;
    }

    /** An entry as plain JSON: its type and what it holds, registered things by their id. */
    private static JsonElement encode(Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof ConstantValue constant) {
            json.addProperty("type", "minecraft:constant");
            json.addProperty("value", constant.value());
        } else if (value instanceof WeightedStateProvider provider) {
            json.addProperty("type", "minecraft:weighted_state_provider");
            JsonArray entries = new JsonArray();
            for (Weighted<BlockState> entry : provider.weightedList().unwrap()) {
                JsonObject weighted = new JsonObject();
                weighted.add("data", state(entry.value()));
                weighted.addProperty("weight", entry.weight());
                entries.add(weighted);
            }
            json.add("entries", entries);
        } else if (value instanceof BrewingProvider.Container container) {
            json.addProperty("type", "minecraft:brewing_container");
            json.addProperty("item", id(container.item()));
        } else if (value instanceof BrewingProvider.ContainerTransformation change) {
            json.addProperty("type", "minecraft:brewing_container_transformation");
            json.addProperty("input", id(change.input()));
            json.addProperty("ingredient", id(change.ingredient()));
            json.addProperty("output", id(change.output()));
        } else if (value instanceof BrewingProvider.Mix mix) {
            json.addProperty("type", "minecraft:brewing_mix");
            json.addProperty("input", mix.input().getRegisteredName());
            json.addProperty("ingredient", id(mix.ingredient()));
            json.addProperty("output", mix.output().getRegisteredName());
        } else {
            // Values of any other class throw here, whereas NeoForge encodes each entry with its
            // registry's codec.
            throw new IllegalArgumentException("No JSON form for " + value.getClass().getName());
        }
        return json;
    }

    private static String id(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    /** A block state as the game writes one: the block's id and its property values by name. */
    private static JsonObject state(BlockState state) {
        JsonObject json = new JsonObject();
        json.addProperty("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        Map<String, String> values = new TreeMap<>();
        state.getValues().forEach((property, value) -> values.put(property.getName(),
                value instanceof Enum<?> constant ? constant.name().toLowerCase(Locale.ROOT) : value.toString()));
        if (!values.isEmpty()) {
            JsonObject properties = new JsonObject();
            values.forEach(properties::addProperty);
            json.add("Properties", properties);
        }
        return json;
    }
}
