// Stand-in for Minecraft's BootstrapContext (rpgmythos stubs): what a registry bootstrap registers its entries through.
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

@FunctionalInterface
public interface BootstrapContext<T> {

    Holder.Reference<T> register(ResourceKey<T> key, T value);
}
