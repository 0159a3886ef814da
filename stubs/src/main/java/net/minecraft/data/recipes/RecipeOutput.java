// Stand-in for Minecraft's RecipeOutput (rpgmythos stubs): where a recipe provider puts the recipes it builds.
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

@FunctionalInterface
public interface RecipeOutput {

    void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe);
}
