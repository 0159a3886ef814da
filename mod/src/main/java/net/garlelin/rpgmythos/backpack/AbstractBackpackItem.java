package net.garlelin.rpgmythos.backpack;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Shared logic for all backpacks
 *  - Secondary-use (sneak) + right-click to open GUI
 *  - Right-click in a slot with an empty cursor empties it into the player inventory
 *  - Cannot be put inside other container items
 */
public abstract class AbstractBackpackItem extends Item implements IBackpackItem {

    private static final boolean DEBUG_LOG = false;

    public AbstractBackpackItem(Item.Properties properties) {
        // Stack size is forced to 1 whatever the passed properties say, so every backpack stack
        // carries exactly one set of contents.
        super(properties.stacksTo(1));
    }

    /**
     * Formats the per-slot counts with a trailing comma, e.g. counts 3 and 64 give "[3,64,]".
     * Returns "null" when there is no container component.
     */
    private static String compCounts(ItemStack stack) {
        ItemContainerContents c = stack.get(DataComponents.CONTAINER);
        if (c == null) return "null";
        StringBuilder sb = new StringBuilder("[");
        c.itemCopies().forEach(s -> sb.append(s.getCount()).append(","));
        return sb.append("]").toString();
    }


    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }

    // secondary use (sneaking) + right click opens the backpack menu
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isSecondaryUseActive()) {
            if (!level.isClientSide()) {
                // 40 is the offhand slot in the player inventory. The index is written to the
                // buffer so the client menu reads the same slot in clientFactory.
                int slotIndex = hand == InteractionHand.MAIN_HAND
                        ? player.getInventory().getSelectedSlot()
                        : 40; // Offhand slot index
                ServerPlayer serverPlayer = (ServerPlayer) player;
                serverPlayer.openMenu(
                        new SimpleMenuProvider(
                                (containerId, inv, p) -> new BackpackMenu(containerId, inv, stack, slotIndex),
                                stack.getHoverName()
                        ),
                        buf -> buf.writeInt(slotIndex)
                );
            }
            // CONSUME is returned on both sides while sneaking, so the normal use never runs then.
            return InteractionResult.CONSUME;
        }
        return super.use(level, player, hand);
    }

    // right clicking the backpack with an empty cursor dumps its contents into the player inventory
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack self, ItemStack other, Slot slot,
                                            ClickAction clickAction, Player player, SlotAccess carriedItem) {
        if (clickAction == ClickAction.SECONDARY && other.isEmpty()) {
            if (!player.level().isClientSide()) {
                emptyBackpack(self, player);
            }
            // Returns true on the client as well, so the click is consumed there while only the
            // server moves items.
            return true;
        }
        return super.overrideOtherStackedOnMe(self, other, slot, clickAction, player, carriedItem);
    }

    // move items from the backpack to the player's inventory, as far as they fit.
    // if this backpack is open in the backpack gui, the menu does the move instead
    private void emptyBackpack(ItemStack stack, Player player) {
        // A match is by item and components. When it matches, the open menu's container does the
        // move, so it does not diverge from a second temporary copy.
        boolean menuPath = player.containerMenu instanceof BackpackMenu bm && bm.isForStack(stack);
        if (menuPath) {
            // let the open menu own the mutation of its container
            ((BackpackMenu) player.containerMenu).emptyContents(player);
            return;
        }

        // backpack stack not open in gui; create a temp container to work with
        IBackpackItem bpItem = IBackpackItem.of(stack.getItem());
        // Falls back to 9 slots when the item is not an IBackpackItem.
        int size = bpItem != null ? bpItem.getInventorySize() : 9;
        BackpackContainer tempContainer = new BackpackContainer(stack, size);
        // startOpen and stopOpen bracket every edit made through the temporary container.
        tempContainer.startOpen(player);

        boolean emptiedAny = false;
        for (int i = 0; i < tempContainer.getContainerSize(); i++) {
            ItemStack slotStack = tempContainer.getItem(i);
            if (slotStack.isEmpty()) continue;

            int capacity = BackpackContainer.freeCapacityFor(player.getInventory(), slotStack);
            // Stops at the first non-empty slot that cannot fit. Later slots holding other item
            // types are not tried.
            if (capacity <= 0) break;

            // Example: 40 in the slot with room for 25 gives moved = 25 and remainder = 15.
            int moveCount = Math.min(capacity, slotStack.getCount());

            // peel a partial
            ItemStack moved = slotStack.copy();
            moved.setCount(moveCount);
            ItemStack remainder = slotStack.copy();
            remainder.setCount(slotStack.getCount() - moveCount);

            // try to move items to player inv
            player.getInventory().add(moved);

            // grow the remainder by whatever is left of the moved stack
            if (!moved.isEmpty()) {
                // Inventory.add shrinks moved by what it placed. Anything it could not place goes
                // back into remainder, e.g. 25 offered and 20 placed returns 5, making 20.
                remainder.grow(moved.getCount());
            }

            // re-set the temp container
            tempContainer.setItem(i, remainder);
            emptiedAny = true;

            // player inventory must be full if we didn't move whole stack. abort
            if (!remainder.isEmpty()) break;
        }

        tempContainer.stopOpen(player);
        if (emptiedAny) {
            player.playSound(SoundEvents.BUNDLE_REMOVE_ONE, 1.0F, 1.0F);
            // Tells the player's current menu that the inventory changed.
            player.containerMenu.slotsChanged(player.getInventory());
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> textConsumer, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, textConsumer, flag);
        textConsumer.accept(Component.translatable("tooltip.rpgmythos.backpack.open")
                .withStyle(ChatFormatting.GRAY));
        textConsumer.accept(Component.translatable("tooltip.rpgmythos.backpack.empty")
                .withStyle(ChatFormatting.GRAY));
    }
}
