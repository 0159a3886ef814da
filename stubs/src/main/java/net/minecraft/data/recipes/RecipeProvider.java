// Stand-in for Minecraft's RecipeProvider (rpgmythos stubs): builds recipes into the recipe registry of a registry set.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.world.item.crafting.Recipe;

public abstract class RecipeProvider {

    /** Registers each recipe built into the recipes' context. */
    protected final RecipeOutput output;

    /** The advancements' context is for recipe unlocks; the stand-in's recipes make none. */
    protected RecipeProvider(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        this.output = recipes::register;
    }

    protected abstract void buildRecipes();

    /** A bootstrap of the recipe and advancement registries: a provider made with their contexts builds its recipes. */
    public static RegistrySetBuilder.SetBootstrap asBootstrap(Factory factory) {
        return state -> factory.create(state.context(Registries.RECIPE), state.context(Registries.ADVANCEMENT)).buildRecipes();
    }

    @FunctionalInterface
    public interface Factory {
        RecipeProvider create(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements);
    }
}
