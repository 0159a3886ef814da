// Stand-in for Minecraft's ItemContainerContents (rpgmythos stubs): the stacks stored inside a container item, slot by slot.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {

    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies of the stacks, by slot; trailing empty slots are dropped. */
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int last = stacks.size() - 1;
        while (last >= 0 && stacks.get(last).isEmpty()) last--;
        List<ItemStack> copies = new ArrayList<>();
        for (int i = 0; i <= last; i++) copies.add(stacks.get(i).copy());
        return copies.isEmpty() ? EMPTY : new ItemContainerContents(copies);
    }

    /** Fills the list slot by slot with copies; slots past the stored ones become empty. */
    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
    }

    /** Copies of every stored slot, empty ones included. */
    public Stream<ItemStack> itemCopies() {
        return items.stream().map(ItemStack::copy);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (ItemStack stack : items) hash = hash * 31 + stack.getItem().hashCode() * 31 + stack.getCount();
        return hash;
    }
}
