/*
 * Tests that default item components are retuned for vanilla items and that tooltips carry the
 * mod's stat lines. The retuned components are armour durability, milk as food that no longer
 * clears effects, and potion stack sizes. tooltip() renders an item's tooltip with an empty
 * context and no player into plain strings. The checks therefore match exact line text, leading
 * spaces included.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The default-component events retune vanilla items; the tooltip event adds the stat lines. */
class GearComponentsTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    private static List<String> tooltip(ItemLike item) {
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void defaultComponentsChangeArmourDurabilityMilkAndPotionStacks() {
        // Listed vanilla armour gets new durability by material, while the turtle helmet, which is
        // not listed, keeps 275.
        assertEquals(2000, new ItemStack(Items.NETHERITE_CHESTPLATE).getMaxDamage());
        assertEquals(1000, new ItemStack(Items.IRON_HELMET).getMaxDamage());
        assertEquals(1000, new ItemStack(Items.CHAINMAIL_BOOTS).getMaxDamage());
        assertEquals(400, new ItemStack(Items.LEATHER_LEGGINGS).getMaxDamage());
        assertEquals(275, new ItemStack(Items.TURTLE_HELMET).getMaxDamage(), "armour off the list keeps its own");

        ItemStack milk = new ItemStack(Items.MILK_BUCKET);
        // Milk now carries food values of nutrition 3 and saturation 2, edible even when full, and
        // it keeps the drink animation.
        assertEquals(new FoodProperties(3, 2.0F, true), milk.get(DataComponents.FOOD));
        Consumable drink = milk.get(DataComponents.CONSUMABLE);
        assertTrue(drink.onConsumeEffects().isEmpty(), "milk no longer clears effects");
        assertEquals(ItemUseAnimation.DRINK, drink.animation());

        // All three potion forms must stack to 6.
        for (Item potion : List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION)) {
            assertEquals(6, new ItemStack(potion).getMaxStackSize());
        }
    }

    @Test
    void tooltipEventAddsStatLinesToVanillaGearOnly() {
        List<String> sword = tooltip(Items.IRON_SWORD);
        // An iron sword gets a Stats block with required offence 10, and no line may show raw
        // attribute key text.
        assertTrue(sword.contains("Stats:") && sword.contains(" Required Offence Level: 10"), sword.toString());
        assertFalse(sword.stream().anyMatch(line -> line.contains("attribute.")), "vanilla modifier lines hidden: " + sword);

        List<String> helmet = tooltip(Items.NETHERITE_HELMET);
        // The helmet's block lists durability 2000, required defence 20 and a set effects heading.
        assertTrue(helmet.containsAll(List.of(" Durability: 2000", " Required Defence Level: 20", "Set effects:")), helmet.toString());

        List<String> modSword = tooltip(ModItems.MITHRIL_SWORD);
        // Mod gear already has its own stats block, so the event must not add a second one:
        // exactly one Stats: line.
        assertEquals(1, modSword.stream().filter("Stats:"::equals).count(), "mod gear keeps its own single block: " + modSword);
        // An item that is not gear gets no stats block.
        assertFalse(tooltip(Items.DIAMOND).contains("Stats:"));

        List<String> shield = tooltip(ModItems.ADAMANTITE_SHIELD);
        // Shields list their reductions and their level under their own wording, "Requires" rather
        // than "Required".
        assertTrue(shield.containsAll(List.of("Percent Reduction: 50%", "Flat Reduction: 2.5", "Requires Defence Level: 17")),
                shield.toString());
    }
}
