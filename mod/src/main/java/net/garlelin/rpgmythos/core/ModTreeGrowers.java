/*
 * Builds two tree growers, apple and aurelium, each tied to one configured-feature key in the
 * rpgmythos namespace. Each grower passes its key in two argument positions, with two empty
 * weighted lists in between. The keys only name features, which are looked up when a tree grows.
 */
package net.garlelin.rpgmythos.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Tree growers for the mod's apple and aurelium trees.
 */
public final class ModTreeGrowers {

    /**
     * Holds constants only, so it is never instantiated.
     */
    private ModTreeGrowers() {}

    /** Key of the apple tree feature. */
    private static final ResourceKey<ConfiguredFeature<?, ?>> APPLE_TREE_KEY = ResourceKey.create(
            Registries.CONFIGURED_FEATURE,
            Identifier.fromNamespaceAndPath("rpgmythos", "apple_tree")
    );

    /** TreeGrower for the apple tree. */
    public static final TreeGrower APPLE = new TreeGrower(
            "rpgmythos_apple",
            WeightedList.of(APPLE_TREE_KEY),
            WeightedList.of(),
            WeightedList.of(),
            APPLE_TREE_KEY
    );

    /**
     * Declared above AURELIUM because AURELIUM reads it in its initializer; placed after it, that
     * forward reference would not compile.
     */
    private static final ResourceKey<ConfiguredFeature<?, ?>> AURELIUM_TREE_KEY = ResourceKey.create(
            Registries.CONFIGURED_FEATURE,
            Identifier.fromNamespaceAndPath("rpgmythos", "aurelium_tree")
    );

    /** TreeGrower for the aurelium tree. */
    public static final TreeGrower AURELIUM = new TreeGrower(
            "rpgmythos_aurelium",
            WeightedList.of(AURELIUM_TREE_KEY),
            WeightedList.of(),
            WeightedList.of(),
            AURELIUM_TREE_KEY
    );
}
