/*
 * Registers a point-of-interest type covering every state of the Aurelia portal block, plus a
 * matching key for looking it up.
 */
package net.garlelin.rpgmythos.core;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPoiTypes {
    public static final DeferredRegister<PoiType> POI_TYPES = DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "rpgmythos");

    public static final DeferredHolder<PoiType, PoiType> AURELIA_PORTAL = POI_TYPES.register(
            "aurelia_portal",
            () -> new PoiType(ImmutableSet.copyOf(ModBlocks.AURELIA_PORTAL.get().getStateDefinition().getPossibleStates()), 0, 1));

    /**
     * The path must match "aurelia_portal" above, or lookups by this key miss the registered type.
     */
    public static final ResourceKey<PoiType> AURELIA_PORTAL_KEY = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.fromNamespaceAndPath("rpgmythos", "aurelia_portal"));
}
