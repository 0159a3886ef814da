/*
 * Decides what a brewing stand makes when a potion, splash potion or lingering potion bottle meets
 * an herb, a recognized secondary, nether wart or warped fungus. isInput and isIngredient act as
 * gates, and getOutput checks both again before reading the bottle's current potion through
 * HerbPotionBrewing. It then branches on the kind of ingredient. Each result keeps the input's
 * item, so the bottle form carries through, and an empty stack means no brew.
 */
package net.garlelin.rpgmythos.brewing;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;

public class HerbBrewingRecipe implements IBrewingRecipe {

    @Override
    public boolean isInput(ItemStack input) {
        return input.is(Items.POTION)
            || input.is(Items.SPLASH_POTION)
            || input.is(Items.LINGERING_POTION);
    }

    @Override
    public boolean isIngredient(ItemStack ingredient) {
        Item item = ingredient.getItem();
        return HerbPotionBrewing.isHerb(item)
            || HerbPotionBrewing.isRecognizedSecondary(item)
            || item == Items.NETHER_WART
            || item == Items.WARPED_FUNGUS;
    }

    @Override
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        // Any pair that fails either gate yields an empty stack, which stands for no result.
        if (!isInput(input) || !isIngredient(ingredient)) {
            return ItemStack.EMPTY;
        }

        Holder<Potion> current = HerbPotionBrewing.currentPotion(input);
        Item ingredientItem = ingredient.getItem();

        if (HerbPotionBrewing.isHerb(ingredientItem)) {
            // Herbs brew only from water; any other current potion, awkward included, gives
            // nothing.
            if (!current.is(Potions.WATER.getKey())) {
                return ItemStack.EMPTY;
            }
            HerbClass herbClass = HerbPotionBrewing.HERBS.get(ingredientItem);
            // Passing input.getItem() keeps the bottle form, so a splash water bottle plus an herb
            // gives a splash herb potion.
            return PotionContents.createItemStack(input.getItem(), herbClass.herbPotion());
        }

        if (ingredientItem == Items.NETHER_WART) {
            // Nether wart on an herb's own potion resets it to awkward instead of stepping it.
            // Only potions inside a variant group step a tier, and a null step target gives
            // nothing.
            HerbClass ownerHerb = HerbPotionBrewing.herbClassFor(current);
            if (ownerHerb != null) {
                return PotionContents.createItemStack(input.getItem(), Potions.AWKWARD);
            }
            PotionVariantGroup group = HerbPotionBrewing.groupContaining(current);
            if (group == null) {
                return ItemStack.EMPTY;
            }
            Holder<Potion> target = group.stepTier(current);
            return target == null
                ? ItemStack.EMPTY
                : PotionContents.createItemStack(input.getItem(), target);
        }

        // Warped fungus follows the same rules as nether wart, but extends through stepExtend
        // instead of changing the tier.
        if (ingredientItem == Items.WARPED_FUNGUS) {
            HerbClass ownerHerb = HerbPotionBrewing.herbClassFor(current);
            if (ownerHerb != null) {
                return PotionContents.createItemStack(input.getItem(), Potions.AWKWARD);
            }
            PotionVariantGroup group = HerbPotionBrewing.groupContaining(current);
            if (group == null) {
                return ItemStack.EMPTY;
            }
            Holder<Potion> target = group.stepExtend(current);
            return target == null
                ? ItemStack.EMPTY
                : PotionContents.createItemStack(input.getItem(), target);
        }

        if (HerbPotionBrewing.isRecognizedSecondary(ingredientItem)) {
            // Any recognized secondary added to water gives mundane.
            if (current.is(Potions.WATER.getKey())) {
                return PotionContents.createItemStack(input.getItem(), Potions.MUNDANE);
            }
            HerbClass ownerHerb = HerbPotionBrewing.herbClassFor(current);
            if (ownerHerb != null) {
                // On an herb's potion, that herb's own secondary map picks the variant group,
                // whose base potion is the result. A secondary the herb doesn't list gives
                // awkward.
                PotionVariantGroup match = ownerHerb.secondaries().get(ingredientItem);
                if (match != null) {
                    return PotionContents.createItemStack(input.getItem(), match.base());
                }
                return PotionContents.createItemStack(input.getItem(), Potions.AWKWARD);
            }
        }

        // A secondary on a potion that is neither water nor an herb's potion also ends here, with
        // no result.
        return ItemStack.EMPTY;
    }
}
