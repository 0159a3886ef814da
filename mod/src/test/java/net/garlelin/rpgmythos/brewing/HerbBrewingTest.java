/*
 * Tests brewing with the mod's herbs and cinders on the dedicated server dist. stand() places a
 * brewing stand at a given x and loads three bottles, four ingredients and two cinders; server
 * ticks then run the brew. brew() swaps in a single ingredient and waits out one brew.
 * assertBottles checks each bottle slot for its container item and potion. Each stand gets its own
 * x, so no two share a block.
 */
package net.garlelin.rpgmythos.brewing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A brewing stand turns water and a herb into the herb's potion, then modifiers into its variants; cinders fuel it. */
class HerbBrewingTest {

    private static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    private static BrewingStandBlockEntity stand(int x, ItemStack bottle, Item ingredient) {
        BlockPos pos = new BlockPos(x, 65, 60);
        level.setBlockAndUpdate(pos, Blocks.BREWING_STAND.defaultBlockState());
        BrewingStandBlockEntity stand = (BrewingStandBlockEntity) level.getBlockEntity(pos);
        // A copy per slot, so the three bottle slots never share one stack.
        for (int slot = 0; slot < 3; slot++) stand.setItem(slot, bottle.copy());
        // Four ingredients make use visible: one brew leaves 3, none leaves 4.
        stand.setItem(BrewingStandBlockEntity.INGREDIENT_SLOT, new ItemStack(ingredient, 4));
        // Two cinders, so after one is burned one stays in the slot.
        stand.setItem(BrewingStandBlockEntity.FUEL_SLOT, new ItemStack(ModItems.EMBER_ROOT_CINDERS.get(), 2));
        return stand;
    }

    /** Puts the ingredient in and waits out a brew (400 ticks). */
    private static void brew(BrewingStandBlockEntity stand, Item ingredient) {
        stand.setItem(BrewingStandBlockEntity.INGREDIENT_SLOT, new ItemStack(ingredient));
        // 401 ticks: one for the stand to start the brew, then the 400 the brew takes, matching
        // the 1 + 400 of the first test.
        TestGame.tick(401);
    }

    private static void assertBottles(BrewingStandBlockEntity stand, Item container, Holder<Potion> potion) {
        for (int slot = 0; slot < 3; slot++) {
            ItemStack bottle = stand.getItem(slot);
            assertTrue(bottle.is(container), bottle.getItem().toString());
            // orElseThrow fails the test if a bottle holds no potion at all.
            Holder<Potion> brewed = bottle.get(DataComponents.POTION_CONTENTS).potion().orElseThrow();
            assertTrue(brewed.is(potion), "slot " + slot + ": " + brewed);
        }
    }

    @Test
    void waterAndHerbBrewTheHerbPotionThenModifiersItsVariantsOnCinderFuel() {
        BrewingStandBlockEntity stand = stand(0, PotionContents.createItemStack(Items.POTION, Potions.WATER), ModItems.MENTAYS_LEAF.get());
        TestGame.tick(1);
        // After one tick a cinder has filled the gauge to 5 and the started brew has taken one,
        // leaving 4.
        assertEquals(4, stand.getFuel(), "one cinder fuels 5 brews (data file), the first has begun");
        assertEquals(1, stand.getItem(BrewingStandBlockEntity.FUEL_SLOT).getCount());
        TestGame.tick(400);
        assertBottles(stand, Items.POTION, ModPotions.MENTAYS_LEAF_POTION);
        // 4 ingredients down to 3: the herb brew used exactly one.
        assertEquals(3, stand.getItem(BrewingStandBlockEntity.INGREDIENT_SLOT).getCount());

        // Each modifier is brewed on top of the previous result: the herb potion becomes healing,
        // then healing becomes strong healing.
        brew(stand, Items.GLISTERING_MELON_SLICE);
        assertBottles(stand, Items.POTION, ModPotions.HEALING);
        brew(stand, Items.NETHER_WART);
        assertBottles(stand, Items.POTION, ModPotions.STRONG_HEALING);
        // 5 - 3 brews = 2 left in the gauge.
        assertEquals(2, stand.getFuel());
    }

    @Test
    void herbPotionsOnlyComeFromWaterAndUnmatchedModifiersSpoilThem() {
        // Awkward splash bottles with ignispur match no recipe.
        BrewingStandBlockEntity awkward = stand(10, PotionContents.createItemStack(Items.SPLASH_POTION, Potions.AWKWARD), ModItems.IGNISPUR.get());
        TestGame.tick(401);
        assertBottles(awkward, Items.SPLASH_POTION, Potions.AWKWARD);
        assertEquals(5, awkward.getFuel(), "a cinder fills the gauge; no brew spends from it");
        // The ingredient stays at 4, untouched.
        assertEquals(4, awkward.getItem(BrewingStandBlockEntity.INGREDIENT_SLOT).getCount());

        BrewingStandBlockEntity splash = stand(20, PotionContents.createItemStack(Items.SPLASH_POTION, Potions.WATER), ModItems.IGNISPUR.get());
        TestGame.tick(401);
        // The splash bottle works as a base too, and its container item is kept.
        assertBottles(splash, Items.SPLASH_POTION, ModPotions.IGNISPUR_POTION);
        brew(splash, Items.SUGAR); // a modifier of other herbs, not of ignispur
        // The spoiled result is awkward, still in a splash bottle.
        assertBottles(splash, Items.SPLASH_POTION, Potions.AWKWARD);
    }
}
