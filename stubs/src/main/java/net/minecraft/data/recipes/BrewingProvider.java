// Stand-in for Minecraft's BrewingProvider (rpgmythos stubs): builds brewing recipes (bottle kinds, bottle changes, potion mixes) into a recipe output.
package net.minecraft.data.recipes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.Recipe;

public abstract class BrewingProvider {

    private final RecipeOutput output;

    protected BrewingProvider(RecipeOutput output) {
        this.output = output;
    }

    /** Builds the bottle kinds, their changes, then the mixes. */
    public void buildRecipes() {
        addContainers();
        addContainerTransformations();
        buildMixes();
    }

    protected abstract void addContainers();

    protected abstract void addContainerTransformations();

    protected abstract void buildMixes();

    /** A bottle kind that potions are brewed in, named after it: potion_container. */
    protected void addContainer(Item container) {
        Identifier id = BuiltInRegistries.ITEM.getKey(container);
        accept(id.getNamespace(), id.getPath() + "_container", new Container(container));
    }

    /** Brewing the ingredient into a bottle of one kind makes the other kind, named to_from_from_and_ingredient. */
    protected void addContainerTransformation(Item from, Item ingredient, Item to) {
        Identifier id = BuiltInRegistries.ITEM.getKey(to);
        accept(id.getNamespace(), id.getPath() + "_from_" + BuiltInRegistries.ITEM.getKey(from).getPath() + "_and_"
                + BuiltInRegistries.ITEM.getKey(ingredient).getPath(), new ContainerTransformation(from, ingredient, to));
    }

    /** Brewing the ingredient into the input potion makes the output potion, named output_from_input_and_ingredient. */
    protected void buildMix(Holder<Potion> input, Item ingredient, Holder<Potion> output) {
        Identifier id = output.unwrapKey().orElseThrow().location();
        accept(id.getNamespace(), id.getPath() + "_from_" + input.unwrapKey().orElseThrow().location().getPath() + "_and_"
                + BuiltInRegistries.ITEM.getKey(ingredient).getPath(), new Mix(input, ingredient, output));
    }

    private void accept(String namespace, String path, Recipe<?> recipe) {
        output.accept(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(namespace, path)), recipe);
    }

    /** A bottle kind. */
    public record Container(Item item) implements Recipe<ItemStack> {
    }

    /** A bottle kind's change. */
    public record ContainerTransformation(Item input, Item ingredient, Item output) implements Recipe<ItemStack> {
    }

    /** A potion mix. */
    public record Mix(Holder<Potion> input, Item ingredient, Holder<Potion> output) implements Recipe<ItemStack> {
    }
}
