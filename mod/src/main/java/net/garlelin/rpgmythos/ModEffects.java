/*
 * Registers the mod's status effects in the rpgmythos namespace through one shared deferred
 * register. The effects are stun, petrification and bleed, cure effects that each name the effect
 * they target, and resistance marker effects. Each holder is only a reference until register(bus)
 * attaches EFFECTS to the mod event bus. The suppliers run later, during registry events, and only
 * then are the effect objects created. The petrification cure points at the PETRIFICATION holder
 * from this same class.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

public class ModEffects {
    /**
     * All entries below share this register. Names must be unique within it, because
     * DeferredRegister rejects a second registration under the same name.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "rpgmythos");

    /**
     * Unlike the other entries, this one is built with a no-argument constructor, so its category
     * and color are not set here.
     */
    public static final DeferredHolder<@NotNull MobEffect, @NotNull StunEffect> STUN =
            EFFECTS.register("stun", StunEffect::new);

    /**
     * Petrification, rendered grey with a short blend duration.
     */
    public static final DeferredHolder<MobEffect, PetrificationEffect> PETRIFICATION =
            EFFECTS.register("petrification", () -> {
                // Harmful, with the packed 0xRRGGBB color 0x808080, a mid grey.
                PetrificationEffect e = new PetrificationEffect(MobEffectCategory.HARMFUL, 0x808080);
                // Sets a blend duration of 10 ticks, half a second at 20 ticks per second. The
                // object is configured inside the supplier before it is returned, so the value is
                // in place when registration runs.
                e.setBlendDuration(10);
                return e;
            });

    // ── Cures ─────────────────────────────────────────────────────────────
    /** Cures for vanilla status effects. */
    public static final DeferredHolder<MobEffect, CureEffect> POISON_CURE =
            EFFECTS.register("poison_cure",
                    () -> new CureEffect(MobEffects.POISON, 0x7FD66B));

    /**
     * Each cure is given the holder of the vanilla effect it targets plus a display color.
     */
    public static final DeferredHolder<MobEffect, CureEffect> WITHER_CURE =
            EFFECTS.register("wither_cure",
                    () -> new CureEffect(MobEffects.WITHER, 0xDDEEFF));

    /**
     * Blindness, nausea, slowness, weakness and darkness each use the same color for their cure
     * and their resistance marker. Poison and wither use different colors for the two.
     */
    public static final DeferredHolder<MobEffect, CureEffect> BLINDNESS_CURE =
            EFFECTS.register("blindness_cure",
                    () -> new CureEffect(MobEffects.BLINDNESS, 0x1A1A2E));

    public static final DeferredHolder<MobEffect, CureEffect> NAUSEA_CURE =
            EFFECTS.register("nausea_cure",
                    () -> new CureEffect(MobEffects.NAUSEA, 0x5A3D2B));

    public static final DeferredHolder<MobEffect, CureEffect> SLOWNESS_CURE =
            EFFECTS.register("slowness_cure",
                    () -> new CureEffect(MobEffects.SLOWNESS, 0xC9A66B));

    public static final DeferredHolder<MobEffect, CureEffect> WEAKNESS_CURE =
            EFFECTS.register("weakness_cure",
                    () -> new CureEffect(MobEffects.WEAKNESS, 0x4E4E4E));

    public static final DeferredHolder<MobEffect, CureEffect> DARKNESS_CURE =
            EFFECTS.register("darkness_cure",
                    () -> new CureEffect(MobEffects.DARKNESS, 0xFFE9A8));

    // ── Resistances ───────────────────────────────────────────────────────
    /**
     * Resistance markers for vanilla status effects.
     */
    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> POISON_RESISTANCE =
            EFFECTS.register("poison_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0x5FA83C));

    /**
     * The resistance marker constructor receives only a category and a color and no target effect.
     * The only link to the vanilla effect shown here is the registry name.
     */
    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> WITHER_RESISTANCE =
            EFFECTS.register("wither_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0x3A3A3A));

    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> BLINDNESS_RESISTANCE =
            EFFECTS.register("blindness_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0x1A1A2E));

    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> NAUSEA_RESISTANCE =
            EFFECTS.register("nausea_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0x5A3D2B));

    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> SLOWNESS_RESISTANCE =
            EFFECTS.register("slowness_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0xC9A66B));

    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> WEAKNESS_RESISTANCE =
            EFFECTS.register("weakness_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0x4E4E4E));

    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> DARKNESS_RESISTANCE =
            EFFECTS.register("darkness_resistance", () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0xFFE9A8));

    /**
     * Bleed, a harmful effect.
     */
    public static final DeferredHolder<MobEffect, MobEffect> BLEED =
            EFFECTS.register("bleed", () -> new BleedEffect(MobEffectCategory.HARMFUL, 0xA00000));

    // ── Petrification cure + resistance ───────────────────────────────────
    /**
     * Cure for {@link #PETRIFICATION}.
     */
    public static final DeferredHolder<MobEffect, CureEffect> PETRIFICATION_CURE =
            EFFECTS.register("petrification_cure",
                    () -> new CureEffect(PETRIFICATION, 0xB8A99A));

    /**
     * Resistance marker for petrification.
     */
    public static final DeferredHolder<MobEffect, ResistanceMarkerEffect> PETRIFICATION_RESISTANCE =
            EFFECTS.register("petrification_resistance",
                    () -> new ResistanceMarkerEffect(MobEffectCategory.BENEFICIAL, 0xB8A99A));

    /**
     * Has to be called with the mod event bus before registry events fire. Until then every holder
     * in this class is unbound, and reading its value fails.
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
