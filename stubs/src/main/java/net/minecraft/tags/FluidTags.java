// Stand-in for Minecraft's FluidTags (rpgmythos stubs): vanilla fluid tags; members in data/minecraft/tags/fluid/.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public interface FluidTags {

    TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, Identifier.withDefaultNamespace("water"));
}
