/*
 * Tests the small rucksack on the dedicated server dist with one player. A use while sneaking
 * opens a BackpackMenu, and quick moves carry inventory stacks into it. Closing leaves those items
 * in the stack's CONTAINER component. A right click on the rucksack in the inventory menu then
 * empties it back into the inventory. contents() reads that component, or an empty one when
 * absent.
 */
package net.garlelin.rpgmythos.backpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sneak-use opens the backpack's menu; what is put in stays on the item; using it on the stack empties it. */
class BackpackTest {

    static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    private static List<ItemStack> contents(ItemStack backpack) {
        // Empty slots are filtered out so size counts only occupied slots; itemCopies means
        // reading here can't change the backpack.
        return backpack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).itemCopies().filter(stack -> !stack.isEmpty()).toList();
    }

    @Test
    void sneakUseOpensMenuItemsStayAndUseOnStackEmptiesIt() {
        ServerPlayer player = TestGame.join(level, 0, 64, 600);
        ItemStack backpack = new ItemStack(ModItems.SMALL_RUCKSACK.get());
        // The same stack object is kept in backpack and read later, so the menu must write its
        // contents into this very stack for the checks to see them.
        player.getInventory().setItem(0, backpack);
        player.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 16));
        player.getInventory().setItem(10, new ItemStack(ModItems.SMALL_RUCKSACK.get()));

        new ServerPlayerGameMode(player).useItem(player, level, backpack, InteractionHand.MAIN_HAND);
        assertSame(player.inventoryMenu, player.containerMenu, "a plain use does not open it");
        player.setShiftKeyDown(true);
        new ServerPlayerGameMode(player).useItem(player, level, backpack, InteractionHand.MAIN_HAND);
        BackpackMenu menu = assertInstanceOf(BackpackMenu.class, player.containerMenu);
        // A small rucksack gives one row of nine slots.
        assertEquals(1, menu.getRowCount());

        // With one row the backpack takes menu slots 0 to 8, so menu slots 9 and 10 are the main
        // inventory's first two slots, inventory indexes 9 and 10 as checked below.
        menu.clicked(9, 0, ClickType.QUICK_MOVE, player);  // the ingots (main inventory) go in
        menu.clicked(10, 0, ClickType.QUICK_MOVE, player); // another backpack does not
        assertTrue(player.getInventory().getItem(9).isEmpty());
        assertTrue(player.getInventory().getItem(10).is(ModItems.SMALL_RUCKSACK.get()));
        player.closeContainer();

        assertEquals(1, contents(backpack).size());
        assertTrue(contents(backpack).get(0).is(Items.DIAMOND));
        assertEquals(16, contents(backpack).get(0).getCount());

        player.setShiftKeyDown(false);
        // Button 1 with PICKUP is a right click; afterwards the cursor must be empty and the
        // diamonds back in the inventory.
        player.inventoryMenu.clicked(27, 1, ClickType.PICKUP, player); // right click on the backpack (hotbar 0)
        assertTrue(contents(backpack).isEmpty());
        assertTrue(player.inventoryMenu.getCarried().isEmpty());
        // Summed over all non-equipment slots, so the 16 diamonds may land in any slot.
        assertEquals(16, player.getInventory().getNonEquipmentItems().stream()
                .filter(stack -> stack.is(Items.DIAMOND)).mapToInt(ItemStack::getCount).sum());
    }
}
