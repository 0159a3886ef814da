// Stand-in for Minecraft's ResourceKey (rpgmythos stubs): a registry id plus an entry id.
package net.minecraft.resources;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {

    private final Identifier registryName;
    private final Identifier location;

    private ResourceKey(Identifier registryName, Identifier location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** Keys are interned, as in the game: the same ids give the same key object, so keys compare with ==. */
    private static final Map<List<Identifier>, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return intern(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return intern(Identifier.withDefaultNamespace("root"), location);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(Identifier registryName, Identifier location) {
        // Keys are held strongly and never dropped, whereas the game's key table holds its values
        // weakly.
        return (ResourceKey<T>) VALUES.computeIfAbsent(List.of(registryName, location), k -> new ResourceKey<>(registryName, location));
    }

    public Identifier location() { return location; }
    public Identifier identifier() { return location; }
    public Identifier registry() { return registryName; }
    public ResourceKey<Registry<T>> registryKey() { return createRegistryKey(registryName); }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) {
        return registryName.equals(registry.location);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && other.registryName.equals(registryName) && other.location.equals(location);
    }

    @Override
    public int hashCode() {
        return registryName.hashCode() * 31 + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
