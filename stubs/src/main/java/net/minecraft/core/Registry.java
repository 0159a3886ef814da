// Stand-in for Minecraft's Registry (rpgmythos stubs): ids to values, in registration order.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {

    ResourceKey<? extends Registry<T>> key();

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    T getValue(Identifier id);

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    Optional<Holder.Reference<T>> get(Identifier id);

    boolean containsKey(Identifier id);

    Set<Identifier> keySet();

    Stream<T> stream();

    int size();

    default T getValue(ResourceKey<T> key) {
        return getValue(key.location());
    }

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    /** The entry's number: its place in registration order, or -1. */
    default int getId(T value) {
        // A linear scan by identity here, costing time in proportion to the registry's size;
        // Minecraft reads the id from a map kept at registration.
        int id = 0;
        for (T entry : this) {
            if (entry == value) return id;
            id++;
        }
        return -1;
    }

    default Optional<Holder.Reference<T>> get(int id) {
        return id < 0 ? Optional.empty() : stream().skip(id).findFirst().flatMap(this::getResourceKey).flatMap(this::get);
    }

    default Holder<T> wrapAsHolder(T value) {
        Optional<ResourceKey<T>> key = getResourceKey(value);
        return key.<Holder<T>>flatMap(this::get).orElseGet(() -> Holder.direct(value));
    }

    static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        @SuppressWarnings("unchecked")
        Registry<Object> raw = (Registry<Object>) registry;
        raw.register(ResourceKey.create(raw.key(), id), value);
        return value;
    }
}
