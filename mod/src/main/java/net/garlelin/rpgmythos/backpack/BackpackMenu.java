/*
 * Backpack screen logic for both server and client, built by one constructor. The server opens it
 * from the item with the held slot index. The client rebuilds it through clientFactory from that
 * index, sent in the open buffer. The constructor wraps the stack in a BackpackContainer, lays out
 * its slot grid and adds the player's inventory below. stillValid closes the menu once that slot
 * no longer holds the same stack object. removed() closes the container that the constructor
 * opened.
 */
package net.garlelin.rpgmythos.backpack;

import net.garlelin.rpgmythos.core.ModMenuTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Open-screen handler for backpacks. Built dynamically from the inventory size
 * registered on the respective backpack item
 * */
public class BackpackMenu extends AbstractContainerMenu {

    private static final boolean DEBUG_LOG = false;

    /**
     * Opened in the constructor and closed in removed. AbstractBackpackItem mutates it through
     * emptyContents while this menu is open.
     */
    private final BackpackContainer container;
    private final ItemStack backpackStack;
    private final int slotIndex;
    private final int rows;


    // server
    public BackpackMenu(int containerId, Inventory inventory, ItemStack backpackStack, int slotIndex) {
        super(ModMenuTypes.BACKPACK_MENU.get(), containerId);
        this.backpackStack = backpackStack;
        this.slotIndex = slotIndex;

        // An item that isn't a backpack falls back to 9 slots laid out 3 by 3.
        IBackpackItem bpItem = IBackpackItem.of(backpackStack.getItem());
        int size = bpItem != null ? bpItem.getInventorySize() : 9;
        this.rows = bpItem != null ? bpItem.getRows() : 3;
        int cols = bpItem != null ? bpItem.getColumns() : 3;

        this.container = new BackpackContainer(backpackStack, size);
        this.container.startOpen(inventory.player);

        // center the grid
        int xOffset = cols == 9 ? 8 : (176 - (cols * 18)) / 2;
        // Slots are row-major, with index x + y * cols. xOffset is 8 for nine columns and
        // otherwise centres the grid in 176 pixels; for example, three columns give (176 - 54) / 2
        // = 61.
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                this.addSlot(new BackpackSlot(container, x + y * cols, xOffset + x * 18, 18 + y * 18));
            }
        }

        // Player inventory
        int inventoryTop = rows * 18 + 17 + 13;
        // With one row, inventoryTop is 48. The player slots come after the grid, and
        // quickMoveStack relies on this: it treats the first getContainerSize menu slots as the
        // backpack, so rows × cols should equal the size.
        this.addStandardInventorySlots(inventory, 8, inventoryTop);

    }

    // client
    public static BackpackMenu clientFactory(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // Reads the index the server wrote when opening. It is the selected hotbar slot, or 40 for
        // the offhand.
        int slotIndex = extraData.readInt();
        ItemStack stack = inventory.getItem(slotIndex);

        return new BackpackMenu(containerId, inventory, stack, slotIndex);
    }

    public int getRowCount() {
        return rows;
    }

    // true if the given stack matches this menu's backpack by item and components
    public boolean isForStack(ItemStack stack) {
        // Matches any stack with the same item and components, not just this exact object.
        return ItemStack.isSameItemSameComponents(this.backpackStack, stack);
    }

    // transfers all items from the opened backpack into the player's inventory,
    // until either all are moved or their inventory fills up
    public void emptyContents(Player player) {
        boolean emptiedAny = false;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack slotStack = container.getItem(i);
            if (slotStack.isEmpty()) continue;

            // Stops at the first stack for which the player has no room at all.
            int capacity = BackpackContainer.freeCapacityFor(player.getInventory(), slotStack);
            if (capacity <= 0) break;

            // Example: a stack of 40 with room for 25 moves 25 and leaves 15. Anything
            // Inventory.add leaves in moved is added back onto the remainder, and a non-empty
            // remainder ends the loop.
            int moveCount = Math.min(capacity, slotStack.getCount());
            ItemStack moved = slotStack.copy();
            moved.setCount(moveCount);

            ItemStack remainder = slotStack.copy();
            remainder.setCount(slotStack.getCount() - moveCount);

            player.getInventory().add(moved);
            if (!moved.isEmpty()) {
                remainder.grow(moved.getCount());
            }

            container.setItem(i, remainder);
            emptiedAny = true;
            if (!remainder.isEmpty()) break;
        }

        if (emptiedAny) {
            player.playSound(SoundEvents.BUNDLE_REMOVE_ONE, 1.0F, 1.0F);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack clicked = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return clicked;
        ItemStack stack = slot.getItem();
        clicked = stack.copy();

        int containerSize = this.container.getContainerSize();
        // Moves a backpack slot into the player slots, searching from the end. Moves a player slot
        // into the backpack from its first slot.
        if (index < containerSize) {
            if (!this.moveItemStackTo(stack, containerSize, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            if (!this.moveItemStackTo(stack, 0, containerSize, false)) {
                return ItemStack.EMPTY;
            }
        }
        // An emptied source slot is cleared; a partly moved one is only marked changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returns a copy of the original stack, or EMPTY when nothing could move.
        return clicked;
    }

    @Override
    public boolean stillValid(Player player) {
        // the backpack can leave its slot while the menu is open, so re-check the live slot
        ItemStack currentStack = player.getInventory().getItem(slotIndex);
        // Uses reference equality, so moving or replacing the stack, even with an identical copy,
        // invalidates the menu.
        boolean valid = currentStack == backpackStack && backpackStack.getItem() instanceof IBackpackItem;

        return valid;
    }

    @Override
    public void removed(Player player) {
        // Pairs with the startOpen call in the constructor.
        super.removed(player);
        container.stopOpen(player);
    }
}
