// Stand-in for Minecraft's BlocksAttacks (rpgmythos stubs): how an item (a shield) blocks attacks.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;

public record BlocksAttacks(
        float blockDelaySeconds,
        float disableCooldownScale,
        List<BlocksAttacks.DamageReduction> damageReductions,
        BlocksAttacks.ItemDamageFunction itemDamage,
        Optional<HolderSet<DamageType>> bypassedBy,
        Optional<Holder<SoundEvent>> blockSound,
        Optional<Holder<SoundEvent>> disableSound) {

    /** Damage taken off a blocked hit within {@code horizontalBlockingAngle}: base + factor * damage. */
    public record DamageReduction(float horizontalBlockingAngle, Optional<HolderSet<DamageType>> type, float base, float factor) {
    }

    /** Durability lost by blocking a hit of at least {@code threshold}: base + factor * damage. */
    public record ItemDamageFunction(float threshold, float base, float factor) {
    }
}
