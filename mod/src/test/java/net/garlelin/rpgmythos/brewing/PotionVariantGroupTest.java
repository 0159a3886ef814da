/*
 * Unit test of PotionVariantGroup that needs no running game: potions are bare registry holders
 * built here. It checks the group's tier and extend steps across all four slots of a full group,
 * and the null results of a group holding only its base.
 */
package net.garlelin.rpgmythos.brewing;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.alchemy.Potion;

import org.junit.jupiter.api.Test;

class PotionVariantGroupTest {

    /**
     * The potion registry key is built by hand so holders can be made without loaded registries.
     */
    private static final ResourceKey<Registry<Potion>> POTIONS = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("potion"));

    private static Holder<Potion> potion(String name) {
        // Each call makes a new holder, so assertSame checks the group returns the very holder it
        // was given.
        return new Holder.Reference<>(ResourceKey.create(POTIONS, Identifier.fromNamespaceAndPath("rpgmythos", name)), new Potion(name));
    }

    @Test
    void stepsFollowTheFourSlotsAndMissingSlotsGiveNull() {
        Holder<Potion> base = potion("herb");
        Holder<Potion> strong = potion("strong_herb");
        Holder<Potion> lasting = potion("long_herb");
        PotionVariantGroup full = new PotionVariantGroup(base, strong, lasting, potion("strong_long_herb"));

        assertSame(strong, full.stepTier(base));
        assertSame(lasting, full.stepExtend(base));
        // Stepping the other way from either single variant reaches the same fourth slot.
        assertSame(full.tier2Extended(), full.stepTier(lasting));
        assertSame(full.tier2Extended(), full.stepExtend(strong));
        // The strong variant has no further tier, so its step gives null.
        assertNull(full.stepTier(strong));

        PotionVariantGroup baseOnly = new PotionVariantGroup(base, null, null, null);
        assertNull(baseOnly.stepTier(base));
        // A potion outside the group gives null as well.
        assertNull(baseOnly.stepExtend(potion("other")));
    }
}
