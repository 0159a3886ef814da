// Stand-in for Minecraft's RegistrySetBuilder (rpgmythos stubs): bootstraps that fill registries, run in order when the set is built.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {

    private final List<SetBootstrap> bootstraps = new ArrayList<>();

    /** A bootstrap that fills one registry. */
    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> registry, RegistryBootstrap<T> bootstrap) {
        bootstraps.add(state -> bootstrap.run(state.context(registry)));
        return this;
    }

    /** A bootstrap that fills several registries at once. */
    public RegistrySetBuilder add(SetBootstrap bootstrap) {
        bootstraps.add(bootstrap);
        return this;
    }

    /** Runs the bootstraps in order; the registries they filled, in the order they were first used. */
    public List<Registry<?>> build() {
        BuildState state = new BuildState();
        bootstraps.forEach(bootstrap -> bootstrap.run(state));
        return List.copyOf(state.registries.values());
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    /** Fills several registries, each through its context (a recipe provider's recipes and advancements). */
    @FunctionalInterface
    public interface SetBootstrap {
        void run(BuildState state);
    }

    /** The registries being filled while the set is built. */
    public static final class BuildState {

        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        private BuildState() {}

        /** Registers into the set's registry of this key (a fresh one on first use). */
        @SuppressWarnings("unchecked")
        public <T> BootstrapContext<T> context(ResourceKey<? extends Registry<T>> key) {
            Registry<T> registry = (Registry<T>) registries.computeIfAbsent(key, k -> new MappedRegistry<T>(key));
            return registry::register;
        }
    }
}
