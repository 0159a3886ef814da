/*
 * Generates the mod's brewing recipes from herbs. The recipes let water plus a herb item make a
 * herb potion, and a herb potion plus a secondary ingredient make an effect potion, which nether
 * wart and warped fungus then upgrade. Regular, splash and lingering bottles are registered as
 * containers, with gunpowder and dragon breath converting between them. buildMixes runs in a fixed
 * order: herbs first, then every variant group, then a closing loop that turns each unmatched
 * herb/ingredient pair into an awkward potion. All mixes go through one duplicate check, so the
 * first recipe registered for a given potion and reagent is kept and later ones are dropped.
 */
package net.garlelin.rpgmythos.data;

import java.util.HashSet;
import java.util.Set;

import net.garlelin.rpgmythos.brewing.ModPotions;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.Holder;
import net.minecraft.data.recipes.BrewingProvider;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;

/**
 * Registers the mod's herb-based potion brewing recipes.
 */
public class ModBrewingRecipesProvider extends BrewingProvider {
    /**
     * Keys of herb potion and secondary pairs that have a real recipe; registerVariantGroup fills
     * it and the closing loop in buildMixes reads it, so every group must be registered before
     * that loop runs.
     */
    private final Set<String> validCombos = new HashSet<>();
    /**
     * Every secondary used by any group, whichever herb it belongs to; SUGAR serves both Celano
     * and Dullmerrow but is stored once.
     */
    private final Set<Item> allSecondaries = new HashSet<>();

    public ModBrewingRecipesProvider(RecipeOutput output) {
        super(output);
    }

    @Override
    protected void addContainers() {
        addContainer(Items.POTION);
        addContainer(Items.SPLASH_POTION);
        addContainer(Items.LINGERING_POTION);
    }

    @Override
    protected void addContainerTransformations() {
        // Dragon breath is only accepted on splash bottles, so a regular potion must take
        // gunpowder first to reach lingering.
        addContainerTransformation(Items.POTION, Items.GUNPOWDER, Items.SPLASH_POTION);
        addContainerTransformation(Items.SPLASH_POTION, Items.DRAGON_BREATH, Items.LINGERING_POTION);
    }

    @Override
    protected void buildMixes() {
        Set<Holder<Potion>> allHerbPotions = new HashSet<>();
        // Shared by every buildMixIfAbsent call in this run, so a potion and reagent pair already
        // used by an earlier line cannot be registered again by a later line or by the closing
        // loop.
        Set<String> registeredCombos = new HashSet<>();

        // --- Base Herb Recipes (Water -> Herb -> Herb Potion) ---
        registerHerb(allHerbPotions, ModPotions.MENTAYS_LEAF_POTION, ModItems.MENTAYS_LEAF.get(), registeredCombos);
        registerHerb(allHerbPotions, ModPotions.NOXWORT_WEED_POTION, ModItems.NOXWORT_WEED.get(), registeredCombos);
        registerHerb(allHerbPotions, ModPotions.CELANO_SPRIG_POTION, ModItems.CELANO_SPRIG.get(), registeredCombos);
        registerHerb(allHerbPotions, ModPotions.DULLMERROW_POTION, ModItems.DULLMERROW.get(), registeredCombos);
        registerHerb(allHerbPotions, ModPotions.IGNISPUR_POTION, ModItems.IGNISPUR.get(), registeredCombos);

        // ==========================================
        // --- Mentay's Leaf Variants ---
        // ==========================================
        registerVariantGroup(ModPotions.MENTAYS_LEAF_POTION, Items.GLISTERING_MELON_SLICE, ModPotions.HEALING, ModPotions.STRONG_HEALING, null, null, registeredCombos);
        // A null in any of the last four potion slots skips every upgrade step that needs that
        // potion; healing above has no long forms, so it only gains the nether wart step to its
        // strong form.
        registerVariantGroup(ModPotions.MENTAYS_LEAF_POTION, Items.GHAST_TEAR, ModPotions.REGENERATION, ModPotions.STRONG_REGENERATION, ModPotions.LONG_REGENERATION, ModPotions.LONG_STRONG_REGENERATION, registeredCombos);
        registerVariantGroup(ModPotions.MENTAYS_LEAF_POTION, Items.DANDELION, ModPotions.ANTIPOISON, ModPotions.STRONG_ANTIPOISON, ModPotions.LONG_ANTIPOISON, ModPotions.LONG_STRONG_ANTIPOISON, registeredCombos);
        registerVariantGroup(ModPotions.MENTAYS_LEAF_POTION, Items.PEONY, ModPotions.CLEANSING, ModPotions.STRONG_CLEANSING, ModPotions.LONG_CLEANSING, ModPotions.LONG_STRONG_CLEANSING, registeredCombos);
        registerVariantGroup(ModPotions.MENTAYS_LEAF_POTION, Items.AZURE_BLUET, ModPotions.SOFTENING, ModPotions.STRONG_SOFTENING, ModPotions.LONG_SOFTENING, ModPotions.LONG_STRONG_SOFTENING, registeredCombos);

        // ==========================================
        // --- Noxwort Weed Variants ---
        // ==========================================
        registerVariantGroup(ModPotions.NOXWORT_WEED_POTION, Items.FERMENTED_SPIDER_EYE, ModPotions.HARMING, ModPotions.STRONG_HARMING, null, null, registeredCombos);
        registerVariantGroup(ModPotions.NOXWORT_WEED_POTION, Items.SPIDER_EYE, ModPotions.POISON, ModPotions.STRONG_POISON, ModPotions.LONG_POISON, ModPotions.LONG_STRONG_POISON, registeredCombos);

        // ==========================================
        // --- Celano Sprig Variants ---
        // ==========================================
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.SUGAR, ModPotions.SWIFTNESS, ModPotions.STRONG_SWIFTNESS, ModPotions.LONG_SWIFTNESS, ModPotions.LONG_STRONG_SWIFTNESS, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.RABBIT_FOOT, ModPotions.LEAPING, ModPotions.STRONG_LEAPING, ModPotions.LONG_LEAPING, ModPotions.LONG_STRONG_LEAPING, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.BLAZE_POWDER, ModPotions.STRENGTH, ModPotions.STRONG_STRENGTH, ModPotions.LONG_STRENGTH, ModPotions.LONG_STRONG_STRENGTH, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.MAGMA_CREAM, ModPotions.FIRE_RESISTANCE, null, ModPotions.LONG_FIRE_RESISTANCE, null, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.PUFFERFISH, ModPotions.WATER_BREATHING, null, ModPotions.LONG_WATER_BREATHING, null, registeredCombos);
        // Turtle master has strong and long forms but no long-strong form, so both steps that
        // would lead to long-strong are skipped.
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.TURTLE_HELMET, ModPotions.TURTLE_MASTER, ModPotions.STRONG_TURTLE_MASTER, ModPotions.LONG_TURTLE_MASTER, null, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.GOLDEN_CARROT, ModPotions.NIGHT_VISION, null, ModPotions.LONG_NIGHT_VISION, null, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.SUGAR_CANE, ModPotions.ADRENALINE, ModPotions.STRONG_ADRENALINE, ModPotions.LONG_ADRENALINE, ModPotions.LONG_STRONG_ADRENALINE, registeredCombos);
        registerVariantGroup(ModPotions.CELANO_SPRIG_POTION, Items.TORCHFLOWER, ModPotions.STABILITY, ModPotions.STRONG_STABILITY, ModPotions.LONG_STABILITY, ModPotions.LONG_STRONG_STABILITY, registeredCombos);

        // ==========================================
        // --- Dullmerrow Variants ---
        // ==========================================
        registerVariantGroup(ModPotions.DULLMERROW_POTION, Items.SUGAR, ModPotions.SLOWNESS, ModPotions.STRONG_SLOWNESS, ModPotions.LONG_SLOWNESS, null, registeredCombos);
        // Sugar and blaze powder also appear in Celano groups, but the keys start with a different
        // herb potion path, so both recipes register.
        registerVariantGroup(ModPotions.DULLMERROW_POTION, Items.BLAZE_POWDER, ModPotions.WEAKNESS, null, ModPotions.LONG_WEAKNESS, null, registeredCombos);

        // ==========================================
        // --- Ignispur Variants ---
        // ==========================================
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.GOLDEN_CARROT, ModPotions.INVISIBILITY, null, ModPotions.LONG_INVISIBILITY, null, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.PHANTOM_MEMBRANE, ModPotions.SLOW_FALLING, null, ModPotions.LONG_SLOW_FALLING, null, registeredCombos);
        // With only the base potion given, these groups add just the herb plus secondary step and
        // no upgrades.
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.BREEZE_ROD, ModPotions.WIND_CHARGING, null, null, null, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.COBWEB, ModPotions.WEAVING, null, null, null, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.SLIME_BLOCK, ModPotions.OOZING, null, null, null, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.STONE, ModPotions.INFESTATION, null, null, null, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.OPEN_EYEBLOSSOM, ModPotions.CLARITY, ModPotions.STRONG_CLARITY, ModPotions.LONG_CLARITY, ModPotions.LONG_STRONG_CLARITY, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.DANDELION, ModPotions.CALMING, ModPotions.STRONG_CALMING, ModPotions.LONG_CALMING, ModPotions.LONG_STRONG_CALMING, registeredCombos);
        registerVariantGroup(ModPotions.IGNISPUR_POTION, Items.SUNFLOWER, ModPotions.RADIANCE, ModPotions.STRONG_RADIANCE, ModPotions.LONG_RADIANCE, ModPotions.LONG_STRONG_RADIANCE, registeredCombos);

        // ==========================================
        // --- Dynamic Broken Brewing Paths ---
        // ==========================================
        for (Holder<Potion> herbPotion : allHerbPotions) {
            // Pairs each herb potion with every secondary used by some other herb; for example,
            // Celano potion plus peony (a Mentay's Leaf ingredient) is not in validCombos, so it
            // brews into an awkward potion.
            for (Item secondary : allSecondaries) {
                String key = getComboKey(herbPotion, secondary);
                if (!validCombos.contains(key)) {
                    buildMixIfAbsent(herbPotion, secondary, Potions.AWKWARD, registeredCombos);
                }
            }
            // Nether wart and warped fungus applied straight to a herb potion also give an awkward
            // potion; the shared set leaves any pair already registered untouched.
            buildMixIfAbsent(herbPotion, Items.NETHER_WART, Potions.AWKWARD, registeredCombos);
            buildMixIfAbsent(herbPotion, Items.WARPED_FUNGUS, Potions.AWKWARD, registeredCombos);
        }

        buildMixIfAbsent(Potions.WATER, Items.WARPED_FUNGUS, Potions.AWKWARD, registeredCombos);
    }

    /**
     * Records the herb potion for the closing loop and adds the water plus herb item recipe that
     * produces it.
     */
    private void registerHerb(Set<Holder<Potion>> allHerbPotions, Holder<Potion> herbPotion, Item herbItem, Set<String> registeredCombos) {
        allHerbPotions.add(herbPotion);
        buildMixIfAbsent(Potions.WATER, herbItem, herbPotion, registeredCombos);
    }

    /**
     * Builds one effect's recipes: herb plus secondary gives base; nether wart takes base to
     * strong and long to long-strong; warped fungus takes base to long and strong to long-strong.
     * Long-strong can therefore be reached two ways, and both recipes register because their
     * inputs differ. base must be non-null, since it is both an output and the input of later
     * steps.
     */
    private void registerVariantGroup(Holder<Potion> herbPotion, Item secondary, Holder<Potion> base, Holder<Potion> strong, Holder<Potion> longPotion, Holder<Potion> longStrong, Set<String> registeredCombos) {
        allSecondaries.add(secondary);
        validCombos.add(getComboKey(herbPotion, secondary));

        buildMixIfAbsent(herbPotion, secondary, base, registeredCombos);
        if (strong != null) buildMixIfAbsent(base, Items.NETHER_WART, strong, registeredCombos);
        if (longStrong != null && longPotion != null) buildMixIfAbsent(longPotion, Items.NETHER_WART, longStrong, registeredCombos);
        if (longPotion != null) buildMixIfAbsent(base, Items.WARPED_FUNGUS, longPotion, registeredCombos);
        if (longStrong != null && strong != null) buildMixIfAbsent(strong, Items.WARPED_FUNGUS, longStrong, registeredCombos);
    }

    /**
     * Set.add returns false for a key already present, so only the first call per input and
     * reagent pair reaches buildMix; a later call with a different output is ignored.
     */
    private void buildMixIfAbsent(Holder<Potion> input, Item reagent, Holder<Potion> output, Set<String> registeredCombos) {
        String key = getComboKey(input, reagent);
        if (registeredCombos.add(key)) {
            buildMix(input, reagent, output);
        }
    }

    /**
     * Joins the potion's registry path and the item's registry path with an underscore, dropping
     * namespaces; a potion path "p" and Items.SUGAR give "p_sugar". orElseThrow fails when either
     * entry has no registry key.
     */
    private String getComboKey(Holder<Potion> potion, Item item) {
        return potion.unwrapKey().orElseThrow().identifier().getPath() + "_" +
                item.builtInRegistryHolder().unwrapKey().orElseThrow().identifier().getPath();
    }
}
