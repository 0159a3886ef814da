// Stand-in for Minecraft's Ingredient (rpgmythos stubs): a set of items a stack may be.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /**
     * Given no items, this stub builds an ingredient that matches nothing, while vanilla rejects
     * an empty ingredient.
     */
    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.asItem());
        return new Ingredient(List.copyOf(list));
    }

    @Override
    public boolean test(ItemStack stack) {
        return items.contains(stack.getItem());
    }
}
