/*
 * Defines a tree grower for apple saplings, linked by a resource key to the configured feature
 * rpgmythos:apple_tree that data files supply.
 */
package net.garlelin.rpgmythos.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class ModTreeGrowers {
    private ModTreeGrowers() {}

    private static final ResourceKey<ConfiguredFeature<?, ?>> APPLE_TREE_KEY =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, Identifier.fromNamespaceAndPath("rpgmythos", "apple_tree"));

    /**
     * The apple key is the only feature supplied: it fills one weighted list and the final
     * argument, and the other two lists are empty.
     */
    public static final TreeGrower APPLE = new TreeGrower("rpgmythos_apple",
            WeightedList.of(APPLE_TREE_KEY), WeightedList.of(), WeightedList.of(), APPLE_TREE_KEY);
}
