// Stand-in for Minecraft's RegistryDataLoader (rpgmythos stubs): the data-driven registries (damage types from data/<ns>/damage_type/<path>.json, read when first looked up; enchantments; biomes, with the biome modifiers applied; structures; context int providers, constants from data/<ns>/context_int_provider/<path>.json).
package net.minecraft.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.providers.number.ints.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.neoforged.neoforge.common.world.BiomeModifiers;

public final class RegistryDataLoader {

    private RegistryDataLoader() {}

    /** Fresh data-driven registries, for a server's RegistryAccess. */
    public static List<Registry<?>> load() {
        // Only message_id and exhaustion are read from each damage type file; the game's codec
        // also reads its scaling and the optional effects and death message type.
        Registry<DamageType> damageTypes = new DataFileRegistry<>(Registries.DAMAGE_TYPE,
                json -> new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        Registry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        Enchantments.bootstrap(enchantments);
        Registry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        Biomes.bootstrap(biomes);
        BiomeModifiers.apply(biomes);
        Registry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE);
        BuiltinStructures.bootstrap(structures);
        Registry<ContextIntProvider> intProviders = new DataFileRegistry<>(Registries.CONTEXT_INT_PROVIDER,
                json -> new ConstantValue(json.get("value").getAsInt()));
        return List.of(damageTypes, enchantments, biomes, structures, intProviders);
    }

    /** A registry that reads an entry's data file from the classpath the first time the entry is asked for. */
    private static final class DataFileRegistry<T> extends MappedRegistry<T> {

        private final Function<JsonObject, T> parser;

        DataFileRegistry(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> parser) {
            super(key);
            this.parser = parser;
        }

        @Override
        public synchronized Optional<Holder.Reference<T>> get(Identifier id) {
            // An entry is read when first looked up, so a missing file gives empty and a malformed
            // one fails only then; the game reads every registry file when loading and fails the
            // load on a bad one.
            Optional<Holder.Reference<T>> found = super.get(id);
            if (found.isPresent()) return found;
            String path = "data/" + id.getNamespace() + "/" + key().location().getPath() + "/" + id.getPath() + ".json";
            try (InputStream in = RegistryDataLoader.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return Optional.of(register(ResourceKey.create(key(), id), parser.apply(json)));
            } catch (IOException e) {
                throw new UncheckedIOException("Reading " + path, e);
            }
        }

        @Override
        public T getValue(Identifier id) {
            return get(id).map(Holder::value).orElse(null);
        }

        @Override
        public boolean containsKey(Identifier id) {
            return get(id).isPresent();
        }
    }
}
