// Stand-in for Minecraft's AbstractContainerMenu (rpgmythos stubs): an open menu's slots, cursor stack and clicks.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Holds slots and the cursor stack without Minecraft's client syncing: there are no data slots or
 * listeners, and no changes are broadcast.
 */
public abstract class AbstractContainerMenu {

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's 27 main slots, then the hotbar 58 pixels below {@code top}. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, left + col * 18, top + 58));
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /** Closing the menu puts the cursor stack back into the player's inventory. */
    public void removed(Player player) {
        // Minecraft's version drops whatever the inventory cannot take; here any part that add
        // leaves is not dropped, since carried is emptied right after.
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * Empty here; Minecraft's version broadcasts the menu's changes.
     */
    public void slotsChanged(Container container) {
    }

    /** A click on a slot: button 0 is the left (primary) click, 1 the right (secondary) one. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP and QUICK_MOVE on slots in the list are handled; Minecraft's also takes slot
        // -999, a click outside that drops the cursor stack, which here throws.
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        ItemStack inSlot = slot.getItem();
        SlotAccess carriedAccess = new SlotAccess() {
            @Override
            public ItemStack get() {
                return carried;
            }

            @Override
            public boolean set(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
        if (inSlot.getItem().overrideOtherStackedOnMe(inSlot, carried, slot, action, player, carriedAccess)) {
            return;
        }
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) {
                carried = slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(action == ClickAction.PRIMARY ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                slot.setChanged();
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = inSlot;
                }
            }
        }
    }

    /** Moves the stack into slots {@code start} to {@code end - 1}, joining stacks first; true if any moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (target.isEmpty() || !ItemStack.isSameItemSameComponents(stack, target)) continue;
                int max = slot.getMaxStackSize(target);
                int added = Math.min(stack.getCount(), max - target.getCount());
                if (added > 0) {
                    stack.shrink(added);
                    target.grow(added);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
