package net.garlelin.rpgmythos.brewing;

import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;

import org.jspecify.annotations.Nullable;

/** A four-slot potion variant family. Slots without a variant are {@code null}. */
public record PotionVariantGroup(
        Holder<Potion> base,
        @Nullable Holder<Potion> tier2,
        @Nullable Holder<Potion> extended,
        @Nullable Holder<Potion> tier2Extended
) {
    /** Stronger variant of {@code current} (base → tier2, extended → tier2Extended), or {@code null}. */
    public @Nullable Holder<Potion> stepTier(Holder<Potion> current) {
        // From tier2 or tier2Extended there is no stronger step, so this returns null. It also
        // returns null when the matching slot is empty.
        if (isSame(current, base)) return tier2;
        if (isSame(current, extended)) return tier2Extended;
        return null;
    }

    /** Extended variant of {@code current} (base → extended, tier2 → tier2Extended), or {@code null}. */
    public @Nullable Holder<Potion> stepExtend(Holder<Potion> current) {
        // From extended or tier2Extended this returns null. Order of steps doesn't matter:
        // base→tier2→tier2Extended and base→extended→tier2Extended reach the same slot.
        if (isSame(current, base)) return extended;
        if (isSame(current, tier2)) return tier2Extended;
        return null;
    }

    /** Same-potion test by registry key; false for a null slot. */
    private static boolean isSame(Holder<Potion> a, @Nullable Holder<Potion> b) {
        // A holder without a registry key throws NoSuchElementException here.
        return b != null && a.is(b.unwrapKey().orElseThrow());
    }
}
