/*
 * Holds the static brewing lookup tables and the queries that read them. bootstrap() calls
 * register once for each of five herbs, and register writes the same HerbClass into all three
 * tables. The queries (isHerb, isRecognizedSecondary, herbClassFor, groupContaining) only see what
 * has been registered, so bootstrap must run before any of them are used. Every table is a mutable
 * static that nothing here ever clears. Calling bootstrap a second time replaces the HERBS and
 * ALL_SECONDARIES entries with equal ones, but appends every group to ALL_GROUPS again.
 */
package net.garlelin.rpgmythos.brewing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.jspecify.annotations.Nullable;

/**
 * Data-driven herb brewing tables. Each herb species is registered as a {@link HerbClass}: a
 * herb-item / base-potion pairing plus the secondary ingredients it accepts, each mapped to a
 * {@link PotionVariantGroup}. {@link #HERBS} indexes herbs by item, {@link #ALL_GROUPS} collects
 * every registered variant group and {@link #ALL_SECONDARIES} every secondary ingredient.
 *
 * {@link #bootstrap()} fills the tables; further herbs can be added with {@link #register(HerbClass)}.
 */
public final class HerbPotionBrewing {
    /**
     * The class only carries static tables and helpers, so the private constructor keeps it from
     * ever being instantiated.
     */
    private HerbPotionBrewing() {}

    /**
     * Keyed by the herb item. Registering a second HerbClass with the same herb item replaces the
     * first here, but the first one's groups and secondaries stay in ALL_GROUPS and
     * ALL_SECONDARIES.
     */
    public static final Map<Item, HerbClass> HERBS = new HashMap<>();
    /**
     * A list, so it keeps registration order across herbs and groupContaining returns the first
     * match in that order. Within one herb the order comes from the Map.of iteration order, which
     * that API leaves unspecified.
     */
    public static final List<PotionVariantGroup> ALL_GROUPS = new ArrayList<>();
    /**
     * Union of the secondary items of every herb. An item such as SUGAR, which both the celano and
     * dullmerrow tables accept, is stored once, so this set only says that some herb takes the
     * item, not which one.
     */
    public static final Set<Item> ALL_SECONDARIES = new HashSet<>();

    /** Adds a herb to the lookup tables. */
    public static void register(HerbClass herbClass) {
        // The map put replaces any earlier herb with the same item, while the next two lines only
        // ever add entries.
        HERBS.put(herbClass.herbItem(), herbClass);
        // Adds group values without deduplication, so the same group registered twice appears
        // twice in the list.
        ALL_GROUPS.addAll(herbClass.secondaries().values());
        // Set insertion ignores items that are already present, such as DANDELION, which both the
        // mentays leaf and ignispur tables use.
        ALL_SECONDARIES.addAll(herbClass.secondaries().keySet());
    }

    public static boolean isHerb(Item item) {
        // Only herb items registered as HerbClass keys count; secondary ingredients and potions do
        // not.
        return HERBS.containsKey(item);
    }

    public static boolean isRecognizedSecondary(Item item) {
        // True for an item accepted by any registered herb. For example, DANDELION is true here
        // even though only the mentays leaf and ignispur tables use it.
        return ALL_SECONDARIES.contains(item);
    }

    /** True if {@code potion} matches {@code other} by registry key; false for a null slot. */
    private static boolean isPotion(Holder<Potion> potion, @Nullable Holder<Potion> other) {
        // A null slot short-circuits to false before unwrapKey is touched. If the holder in other
        // has no registry key, orElseThrow throws NoSuchElementException instead of returning
        // false.
        return other != null && potion.is(other.unwrapKey().orElseThrow());
    }

    public static HerbClass herbClassFor(Holder<Potion> potion) {
        // Linear scan over every herb. Only a herb's own base potion matches, so a variant such as
        // a regeneration potion yields null.
        for (HerbClass hc : HERBS.values()) {
            // herbPotion is never null in the registered entries, so each check compares by
            // registry key.
            if (isPotion(potion, hc.herbPotion())) return hc;
        }
        // Reached when no herb's base potion has the same key as potion. Callers must handle the
        // null.
        return null;
    }

    /** The group a potion belongs to (any slot), or {@code null} if none. */
    public static PotionVariantGroup groupContaining(Holder<Potion> potion) {
        // Walks groups in registration order and checks all four slots. A potion present in two
        // groups would resolve to whichever group was added first.
        for (PotionVariantGroup group : ALL_GROUPS) {
            // isPotion returns false for null slots, so groups with missing tiers, such as HARMING
            // with no extended slots, are still searched safely.
            if (isPotion(potion, group.base())
                    || isPotion(potion, group.tier2())
                    || isPotion(potion, group.extended())
                    || isPotion(potion, group.tier2Extended())) {
                // Returns the whole group, so callers can use stepTier or stepExtend on it with
                // the same potion.
                return group;
            }
        }
        // Herb base potions are not in any group, so they end up here along with unknown potions.
        return null;
    }

    public static Holder<Potion> currentPotion(ItemStack stack) {
        // A stack with no POTION_CONTENTS component falls back to PotionContents.EMPTY, whose
        // potion is empty, so it reads as WATER. The same happens for contents that carry no
        // potion.
        return stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
                .potion().orElse(Potions.WATER);
    }

    /** Registers the built-in herbs and their variant groups. */
    public static void bootstrap() {
        // Mentays leaf has five secondaries. The healing group leaves both extended slots null, so
        // stepExtend on HEALING or STRONG_HEALING returns null.
        register(new HerbClass(
                ModItems.MENTAYS_LEAF.get(),
                ModPotions.MENTAYS_LEAF_POTION.getDelegate(),
                Map.of(
                        Items.GLISTERING_MELON_SLICE, new PotionVariantGroup(
                                ModPotions.HEALING.getDelegate(),
                                ModPotions.STRONG_HEALING.getDelegate(),
                                null,
                                null
                        ),
                        Items.GHAST_TEAR, new PotionVariantGroup(
                                ModPotions.REGENERATION.getDelegate(),
                                ModPotions.STRONG_REGENERATION.getDelegate(),
                                ModPotions.LONG_REGENERATION.getDelegate(),
                                ModPotions.LONG_STRONG_REGENERATION.getDelegate()
                        ),
                        Items.DANDELION, new PotionVariantGroup(
                                ModPotions.ANTIPOISON.getDelegate(),
                                ModPotions.STRONG_ANTIPOISON.getDelegate(),
                                ModPotions.LONG_ANTIPOISON.getDelegate(),
                                ModPotions.LONG_STRONG_ANTIPOISON.getDelegate()
                        ),
                        Items.PEONY, new PotionVariantGroup(
                                ModPotions.CLEANSING.getDelegate(),
                                ModPotions.STRONG_CLEANSING.getDelegate(),
                                ModPotions.LONG_CLEANSING.getDelegate(),
                                ModPotions.LONG_STRONG_CLEANSING.getDelegate()
                        ),
                        Items.AZURE_BLUET, new PotionVariantGroup(
                                ModPotions.SOFTENING.getDelegate(),
                                ModPotions.STRONG_SOFTENING.getDelegate(),
                                ModPotions.LONG_SOFTENING.getDelegate(),
                                ModPotions.LONG_STRONG_SOFTENING.getDelegate()
                        )
                )
        ));

        // Noxwort weed maps FERMENTED_SPIDER_EYE to harming (base and tier2 only) and SPIDER_EYE
        // to a full four-slot poison family.
        register(new HerbClass(
                ModItems.NOXWORT_WEED.get(),
                ModPotions.NOXWORT_WEED_POTION.getDelegate(),
                Map.of(
                        Items.FERMENTED_SPIDER_EYE, new PotionVariantGroup(
                                ModPotions.HARMING.getDelegate(),
                                ModPotions.STRONG_HARMING.getDelegate(),
                                null,
                                null
                        ),
                        Items.SPIDER_EYE, new PotionVariantGroup(
                                ModPotions.POISON.getDelegate(),
                                ModPotions.STRONG_POISON.getDelegate(),
                                ModPotions.LONG_POISON.getDelegate(),
                                ModPotions.LONG_STRONG_POISON.getDelegate()
                        )
                )
        ));

        // Celano sprig accepts nine secondaries. The fire resistance, water breathing and night
        // vision groups fill only base and extended, and turtle master lacks only tier2Extended.
        // On those groups stepTier from base returns null, and for turtle master stepExtend from
        // STRONG_TURTLE_MASTER returns null.
        register(new HerbClass(
                ModItems.CELANO_SPRIG.get(),
                ModPotions.CELANO_SPRIG_POTION.getDelegate(),
                Map.of(
                        // super: + Swiftness
                        Items.SUGAR, new PotionVariantGroup(
                                ModPotions.SWIFTNESS.getDelegate(),
                                ModPotions.STRONG_SWIFTNESS.getDelegate(),
                                ModPotions.LONG_SWIFTNESS.getDelegate(),
                                ModPotions.LONG_STRONG_SWIFTNESS.getDelegate()
                        ),
                        // super: + Leaping
                        Items.RABBIT_FOOT, new PotionVariantGroup(
                                ModPotions.LEAPING.getDelegate(),
                                ModPotions.STRONG_LEAPING.getDelegate(),
                                ModPotions.LONG_LEAPING.getDelegate(),
                                ModPotions.LONG_STRONG_LEAPING.getDelegate()
                        ),
                        // super: + Strength
                        Items.BLAZE_POWDER, new PotionVariantGroup(
                                ModPotions.STRENGTH.getDelegate(),
                                ModPotions.STRONG_STRENGTH.getDelegate(),
                                ModPotions.LONG_STRENGTH.getDelegate(),
                                ModPotions.LONG_STRONG_STRENGTH.getDelegate()
                        ),
                        // super: + Fire Resistance  (extended only)
                        Items.MAGMA_CREAM, new PotionVariantGroup(
                                ModPotions.FIRE_RESISTANCE.getDelegate(),
                                null,
                                ModPotions.LONG_FIRE_RESISTANCE.getDelegate(),
                                null
                        ),
                        // super: + Water Breathing  (extended only)
                        Items.PUFFERFISH, new PotionVariantGroup(
                                ModPotions.WATER_BREATHING.getDelegate(),
                                null,
                                ModPotions.LONG_WATER_BREATHING.getDelegate(),
                                null
                        ),
                        // super: + Turtle Master  (no strong extended)
                        Items.TURTLE_HELMET, new PotionVariantGroup(
                                ModPotions.TURTLE_MASTER.getDelegate(),
                                ModPotions.STRONG_TURTLE_MASTER.getDelegate(),
                                ModPotions.LONG_TURTLE_MASTER.getDelegate(),
                                null
                        ),
                        // super: + Night Vision  (extended only)
                        Items.GOLDEN_CARROT, new PotionVariantGroup(
                                ModPotions.NIGHT_VISION.getDelegate(),
                                null,
                                ModPotions.LONG_NIGHT_VISION.getDelegate(),
                                null
                        ),
                        // super: + Adrenaline
                        Items.SUGAR_CANE, new PotionVariantGroup(
                                ModPotions.ADRENALINE.getDelegate(),
                                ModPotions.STRONG_ADRENALINE.getDelegate(),
                                ModPotions.LONG_ADRENALINE.getDelegate(),
                                ModPotions.LONG_STRONG_ADRENALINE.getDelegate()
                        ),
                        // super: + Stability
                        Items.TORCHFLOWER, new PotionVariantGroup(
                                ModPotions.STABILITY.getDelegate(),
                                ModPotions.STRONG_STABILITY.getDelegate(),
                                ModPotions.LONG_STABILITY.getDelegate(),
                                ModPotions.LONG_STRONG_STABILITY.getDelegate()
                        )
                )
        ));

        // SUGAR and BLAZE_POWDER are also celano secondaries. Because each herb has its own map,
        // the herb determines the result: SUGAR gives swiftness with celano but slowness here.
        // Weakness fills only base and extended.
        register(new HerbClass(
                ModItems.DULLMERROW.get(),
                ModPotions.DULLMERROW_POTION.getDelegate(),
                Map.of(
                        // dullmerrow + sugar → Slowness
                        Items.SUGAR, new PotionVariantGroup(
                                ModPotions.SLOWNESS.getDelegate(),
                                ModPotions.STRONG_SLOWNESS.getDelegate(),
                                ModPotions.LONG_SLOWNESS.getDelegate(),
                                null
                        ),
                        // dullmerrow + blaze powder → Weakness
                        Items.BLAZE_POWDER, new PotionVariantGroup(
                                ModPotions.WEAKNESS.getDelegate(),
                                null,
                                ModPotions.LONG_WEAKNESS.getDelegate(),
                                null
                        )
                )
        ));

        // Map.ofEntries builds an immutable map just as Map.of does, and both throw
        // IllegalArgumentException on a duplicate key while bootstrap runs. Four of these groups
        // (wind charging, weaving, oozing, infestation) fill only base, so both step methods
        // return null for them.
        register(new HerbClass(
                ModItems.IGNISPUR.get(),
                ModPotions.IGNISPUR_POTION.getDelegate(),
                Map.ofEntries(
                        // ignispur + Golden Carrot → Invisibility
                        Map.entry(Items.GOLDEN_CARROT, new PotionVariantGroup(
                                ModPotions.INVISIBILITY.getDelegate(), null,
                                ModPotions.LONG_INVISIBILITY.getDelegate(), null
                        )),
                        // ignispur + Phantom Membrane → Slow Falling
                        Map.entry(Items.PHANTOM_MEMBRANE, new PotionVariantGroup(
                                ModPotions.SLOW_FALLING.getDelegate(), null,
                                ModPotions.LONG_SLOW_FALLING.getDelegate(), null
                        )),
                        // ignispur + Breeze Rod → Wind Charging
                        Map.entry(Items.BREEZE_ROD, new PotionVariantGroup(
                                ModPotions.WIND_CHARGING.getDelegate(), null, null, null
                        )),
                        // ignispur + Cobweb → Weaving
                        Map.entry(Items.COBWEB, new PotionVariantGroup(
                                ModPotions.WEAVING.getDelegate(), null, null, null
                        )),
                        // ignispur + Slime Block → Oozing
                        Map.entry(Items.SLIME_BLOCK, new PotionVariantGroup(
                                ModPotions.OOZING.getDelegate(), null, null, null
                        )),
                        // ignispur + Stone → Infestation
                        Map.entry(Items.STONE, new PotionVariantGroup(
                                ModPotions.INFESTATION.getDelegate(), null, null, null
                        )),
                        // ignispur + Open Eyeblossom → Clarity
                        Map.entry(Items.OPEN_EYEBLOSSOM, new PotionVariantGroup(
                                ModPotions.CLARITY.getDelegate(),
                                ModPotions.STRONG_CLARITY.getDelegate(),
                                ModPotions.LONG_CLARITY.getDelegate(),
                                ModPotions.LONG_STRONG_CLARITY.getDelegate()
                        )),
                        // ignispur + Dandelion → Calming
                        Map.entry(Items.DANDELION, new PotionVariantGroup(
                                ModPotions.CALMING.getDelegate(),
                                ModPotions.STRONG_CALMING.getDelegate(),
                                ModPotions.LONG_CALMING.getDelegate(),
                                ModPotions.LONG_STRONG_CALMING.getDelegate()
                        )),
                        // ignispur + Sunflower → Radiance
                        Map.entry(Items.SUNFLOWER, new PotionVariantGroup(
                                ModPotions.RADIANCE.getDelegate(),
                                ModPotions.STRONG_RADIANCE.getDelegate(),
                                ModPotions.LONG_RADIANCE.getDelegate(),
                                ModPotions.LONG_STRONG_RADIANCE.getDelegate()
                        ))
                )
        ));
    }
}
