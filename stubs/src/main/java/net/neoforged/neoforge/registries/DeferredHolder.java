// Stand-in for NeoForge's DeferredHolder (rpgmythos stubs): a registry entry bound once registration ran.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {

    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        bind(true);
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    public Identifier getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    /**
     * This checks only that an entry was found, while NeoForge also requires the found holder to
     * be bound.
     */
    public boolean isBound() {
        bind(false);
        return holder != null;
    }

    public Holder<R> getDelegate() {
        bind(true);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void bind(boolean throwOnMissing) {
        if (holder != null) return;
        Registry<R> registry = (Registry<R>) BuiltInRegistries.byKey(key.registry());
        if (registry != null) {
            registry.get(key).ifPresent(found -> holder = found);
        }
        // A missing entry also throws IllegalStateException here, where NeoForge's get throws
        // NullPointerException.
        if (holder == null && throwOnMissing) {
            throw new IllegalStateException("Registry entry not present: " + key.location());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Holder<?> other && other.unwrapKey().map(key::equals).orElse(false);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
