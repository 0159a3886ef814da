package net.garlelin.rpgmythos.backpack;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The slots of one backpack. Contents live on the backpack stack's container component;
 * they are read when the container opens and written back on every change
 * */
public class BackpackContainer implements Container {

    private final ItemStack backpackStack;
    private final NonNullList<ItemStack> items;

    public BackpackContainer(ItemStack backpackStack, int size) {
        this.backpackStack = backpackStack;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
        load();
    }

    // how many more of the given stack the player's inventory can take (free slots + room in matching stacks)
    public static int freeCapacityFor(Inventory inventory, ItemStack stack) {
        // An empty stack gets 0 instead of a count of free slots, so callers can treat 0 as
        // "nothing to move".
        if (stack.isEmpty()) return 0;
        int max = inventory.getMaxStackSize(stack);
        int capacity = 0;
        // An empty main slot adds a full max, which for an unstackable item is 1 per slot.
        for (ItemStack slotStack : inventory.getNonEquipmentItems()) {
            if (slotStack.isEmpty()) {
                capacity += max;
            } else if (stack.isStackable() && ItemStack.isSameItemSameComponents(slotStack, stack)) {
                // Math.max keeps an overfilled slot from subtracting; with max 64 a slot holding
                // 40 adds 24.
                capacity += Math.max(0, max - slotStack.getCount());
            }
        }
        // The offhand only adds room left in a matching stack; an empty offhand adds nothing.
        ItemStack offhand = inventory.getItem(Inventory.SLOT_OFFHAND);
        if (!offhand.isEmpty() && stack.isStackable() && ItemStack.isSameItemSameComponents(offhand, stack)) {
            capacity += Math.max(0, max - offhand.getCount());
        }
        return capacity;
    }

    // read the contents stored on the backpack stack
    private void load() {
        ItemContainerContents contents = backpackStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // This also runs from startOpen, so the slot list is read again from the component each
        // time the backpack opens.
        contents.copyInto(items);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = items.get(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        // An emptied stack is replaced with the EMPTY constant, so slot checks never see a
        // zero-count stack.
        if (stack.isEmpty()) items.set(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        setChanged();
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
        setChanged();
    }

    // write the contents back onto the backpack stack
    @Override
    public void setChanged() {
        // The whole component is rebuilt from every slot, so every path that changes items must
        // end here or the change is not stored.
        backpackStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while the backpack stack itself still has items; once its count reaches zero
        // the menu closes.
        return !backpackStack.isEmpty();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return stack.canFitInsideContainerItems();
    }

    @Override
    public void clearContent() {
        // NonNullList.clear resets every slot to EMPTY and keeps the size.
        items.clear();
        setChanged();
    }

    // pick up whatever is on the stack now, in case it changed while closed
    @Override
    public void startOpen(Player player) {
        load();
    }

    @Override
    public void stopOpen(Player player) {
        // Writes the contents once more on close, even when nothing changed.
        setChanged();
    }
}
