// Stand-in for Minecraft's PotionBrewing (rpgmythos stubs): the server's brewing system: bottle kinds, potion and bottle mixes, and NeoForge's brewing recipes.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

public class PotionBrewing {

    private final List<Item> containers;
    private final List<Mix<Potion>> potionMixes;
    private final List<Mix<Item>> containerMixes;
    private final List<IBrewingRecipe> recipes;

    private PotionBrewing(Builder builder) {
        this.containers = List.copyOf(builder.containers);
        this.potionMixes = List.copyOf(builder.potionMixes);
        this.containerMixes = List.copyOf(builder.containerMixes);
        this.recipes = List.copyOf(builder.recipes);
    }

    /** Built when the server starts: vanilla's mixes, then NeoForge's RegisterBrewingRecipesEvent. */
    public static PotionBrewing bootstrap() {
        Builder builder = new Builder();
        addVanillaMixes(builder);
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(builder));
        return builder.build();
    }

    /** The vanilla mixes of the stand-in's items: the three bottle kinds, their changes, and water to awkward. */
    public static void addVanillaMixes(Builder builder) {
        builder.addContainer(Items.POTION);
        builder.addContainer(Items.SPLASH_POTION);
        builder.addContainer(Items.LINGERING_POTION);
        builder.addContainerRecipe(Items.POTION, Items.GUNPOWDER, Items.SPLASH_POTION);
        builder.addContainerRecipe(Items.SPLASH_POTION, Items.DRAGON_BREATH, Items.LINGERING_POTION);
        builder.addMix(Potions.WATER, Items.NETHER_WART, Potions.AWKWARD);
    }

    /** Vanilla's mix of the reagent into the potion; the potion itself when none applies. */
    public ItemStack mix(ItemStack reagent, ItemStack potion) {
        Optional<Holder<Potion>> contents = potion.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).potion();
        if (potion.isEmpty() || contents.isEmpty()) return potion;
        for (Mix<Item> mix : containerMixes) {
            if (potion.is(mix.from().value()) && reagent.is(mix.ingredient())) {
                return PotionContents.createItemStack(mix.to().value(), contents.get());
            }
        }
        for (Mix<Potion> mix : potionMixes) {
            if (contents.get().is(mix.from()) && reagent.is(mix.ingredient())) {
                return PotionContents.createItemStack(potion.getItem(), mix.to());
            }
        }
        return potion;
    }

    /** NeoForge: what brewing the ingredient into the bottle gives (vanilla's mixes first, then the recipes), or EMPTY. */
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.isEmpty() || input.getCount() != 1 || ingredient.isEmpty()) return ItemStack.EMPTY;
        if (containers.stream().anyMatch(input::is)) {
            ItemStack mixed = mix(ingredient, input);
            if (mixed != input) return mixed;
        }
        for (IBrewingRecipe recipe : recipes) {
            ItemStack output = recipe.getOutput(input, ingredient);
            if (!output.isEmpty()) return output;
        }
        return ItemStack.EMPTY;
    }

    public boolean hasOutput(ItemStack input, ItemStack ingredient) {
        return !getOutput(input, ingredient).isEmpty();
    }

    /** NeoForge: the brewing stand may brew when some bottle slot has an output with the ingredient. */
    public boolean canBrew(NonNullList<ItemStack> inputs, ItemStack ingredient, int[] inputIndexes) {
        if (ingredient.isEmpty()) return false;
        for (int i : inputIndexes) {
            if (hasOutput(inputs.get(i), ingredient)) return true;
        }
        return false;
    }

    /** NeoForge: each bottle slot becomes its output. */
    public void brewPotions(NonNullList<ItemStack> inputs, ItemStack ingredient, int[] inputIndexes) {
        for (int i : inputIndexes) {
            ItemStack output = getOutput(inputs.get(i), ingredient);
            if (!output.isEmpty()) inputs.set(i, output);
        }
    }

    record Mix<T>(Holder<T> from, Item ingredient, Holder<T> to) {
    }

    public static class Builder {

        private final List<Item> containers = new ArrayList<>();
        private final List<Mix<Potion>> potionMixes = new ArrayList<>();
        private final List<Mix<Item>> containerMixes = new ArrayList<>();
        private final List<IBrewingRecipe> recipes = new ArrayList<>();

        public void addContainer(Item container) {
            containers.add(container);
        }

        public void addContainerRecipe(Item from, Item ingredient, Item to) {
            containerMixes.add(new Mix<>(from.builtInRegistryHolder(), ingredient, to.builtInRegistryHolder()));
        }

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            potionMixes.add(new Mix<>(from, ingredient, to));
        }

        /** NeoForge: a brewing recipe in code. */
        public void addRecipe(IBrewingRecipe recipe) {
            recipes.add(recipe);
        }

        public PotionBrewing build() {
            return new PotionBrewing(this);
        }
    }
}
