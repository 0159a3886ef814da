/*
 * Each rpgmythos creative tab's generator is read from the registry into a map from tab path to
 * the items it lists. The first test checks the set of tab names, checks that every listed item is
 * in the rpgmythos namespace, and checks that a sample of the mod's items and blocks appears in
 * the expected tab. The second test builds one stack of each mod tool and asks canPerformAction
 * which tool abilities it has, checking both the abilities its kind should have and those of other
 * kinds it should not.
 */
package net.garlelin.rpgmythos.creative_tab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's creative tabs list its items; its tools answer the tool abilities their class grants. */
class CreativeTabsAndToolsTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    /** Each registered rpgmythos tab by its path, with the items its generator lists. */
    private static Map<String, List<Item>> tabs() {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(false);
        // Only tabs in the rpgmythos namespace are kept. Their paths are unique within that
        // namespace, so toMap never meets a duplicate key.
        return BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream()
                .filter(id -> id.getNamespace().equals("rpgmythos"))
                .collect(Collectors.toMap(id -> id.getPath(), id -> BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id)
                        .getDisplayItems(parameters).stream().map(ItemStack::getItem).toList()));
    }

    private static void assertListed(List<Item> tab, ItemLike... items) {
        // Each missing item fails with its registry id in the message.
        for (ItemLike item : items) assertTrue(tab.contains(item.asItem()), BuiltInRegistries.ITEM.getKey(item.asItem()) + " not listed");
    }

    @Test
    void tabsListTheModsItemsWithThoseOfBothParts() {
        Map<String, List<Item>> tabs = tabs();
        // The keys are sorted before the comparison because the map's own order is not fixed.
        assertEquals(List.of("armour", "blocks", "materials", "nature", "tools", "utility", "weapons"), tabs.keySet().stream().sorted().toList());
        // Every item in every tab must come from the rpgmythos namespace, and a failure names the
        // tab and the item.
        tabs.forEach((name, items) -> items.forEach(item ->
                assertEquals("rpgmythos", BuiltInRegistries.ITEM.getKey(item).getNamespace(), name + " lists " + item)));
        assertListed(tabs.get("armour"), ModItems.BEDROCK_HELMET, ModItems.SEASCALE_HELMET, ModItems.SEASCALE_CHESTPLATE,
                ModItems.SEASCALE_LEGGINGS, ModItems.SEASCALE_BOOTS);
        assertListed(tabs.get("weapons"), ModItems.MITHRIL_SWORD, ModItems.MITHRIL_BOW, ModItems.ADAMANTITE_SHIELD, ModItems.GODSWORD);
        assertListed(tabs.get("utility"), ModItems.SMALL_RUCKSACK, ModItems.RIFTREND_TESSERACT);
        assertListed(tabs.get("materials"), ModItems.MITHRIL_INGOT, ModItems.SEABUG_SCALE, ModItems.SEABUG_SCALE_PLATE);
        // Blocks and items are mixed here; assertListed compares each by its item form.
        assertListed(tabs.get("blocks"), ModBlocks.MITHRIL_ORE, ModBlocks.APPLE_PLANKS, ModBlocks.APPLE_DOOR, ModItems.APPLE_BOAT,
                ModItems.APPLE_SIGN, ModBlocks.AURELIUM_LOG, ModBlocks.AURELIUM_STAIRS, ModItems.AURELIUM_CHEST_BOAT, ModBlocks.AURELIUM_GRASS_BLOCK);
        assertListed(tabs.get("nature"), ModBlocks.APPLE_SAPLING, ModBlocks.AURELIUM_SAPLING, ModBlocks.AURELIUM_LEAVES);
    }

    private static boolean can(ItemLike tool, ItemAbility ability) {
        return new ItemStack(tool).canPerformAction(ability);
    }

    @Test
    void toolsAnswerTheAbilitiesOfTheirKind() {
        // Three abilities are looked up by name and reused in the checks below, while douse uses
        // the ItemAbilities constant.
        ItemAbility strip = ItemAbility.get("axe_strip");
        ItemAbility till = ItemAbility.get("hoe_till");
        ItemAbility flatten = ItemAbility.get("shovel_flatten");
        // The axe must both strip and scrape, and must neither till nor flatten.
        assertTrue(can(ModItems.MITHRIL_AXE, strip) && can(ModItems.MITHRIL_AXE, ItemAbility.get("axe_scrape")));
        assertFalse(can(ModItems.MITHRIL_AXE, till) || can(ModItems.MITHRIL_AXE, flatten));
        assertTrue(can(ModItems.ADAMANTITE_HOE, till));
        assertFalse(can(ModItems.ADAMANTITE_HOE, strip));
        assertTrue(can(ModItems.BEDROCK_SHOVEL, flatten) && can(ModItems.BEDROCK_SHOVEL, ItemAbilities.SHOVEL_DOUSE));
        assertFalse(can(ModItems.BEDROCK_SHOVEL, till));
        // The pickaxe has none of the three checked abilities of the other tool kinds.
        assertFalse(can(ModItems.MITHRIL_PICKAXE, strip) || can(ModItems.MITHRIL_PICKAXE, till) || can(ModItems.MITHRIL_PICKAXE, flatten));
    }
}
