/*
 * Registers one world-generation feature type, purifier_tree, whose codec is
 * PurifierTreeFeature.CODEC. It goes through a deferred register that register(modEventBus)
 * attaches to the mod event bus.
 */
package net.garlelin.rpgmythos;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModFeatures {
    public static final DeferredRegister<MapCodec<? extends Feature>> FEATURE_TYPES =
            DeferredRegister.create(Registries.FEATURE_TYPE, "rpgmythos");

    /**
     * The supplier returns the existing codec instead of creating one, so the registered entry is
     * that same instance.
     */
    public static final Supplier<MapCodec<? extends Feature>> PURIFIER_TREE =
            FEATURE_TYPES.register("purifier_tree", () -> PurifierTreeFeature.CODEC);

    public static void register(IEventBus modEventBus) {
        FEATURE_TYPES.register(modEventBus);
    }
}
