// Stand-in for NeoForge's IBrewingRecipe (rpgmythos stubs): a brewing recipe in code: which bottles and ingredients it takes, and what it makes.
package net.neoforged.neoforge.common.brewing;

import net.minecraft.world.item.ItemStack;

public interface IBrewingRecipe {

    boolean isInput(ItemStack input);

    boolean isIngredient(ItemStack ingredient);

    /** The brewed result, or ItemStack.EMPTY when this recipe doesn't brew these. */
    ItemStack getOutput(ItemStack input, ItemStack ingredient);
}
