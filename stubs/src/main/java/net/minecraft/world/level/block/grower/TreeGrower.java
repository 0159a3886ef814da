// Stand-in for Minecraft's TreeGrower (rpgmythos stubs): the tree features a sapling may grow into (growing is world generation: not done).
package net.minecraft.world.level.block.grower;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Has no codec or name lookup, unlike Minecraft's TreeGrower, which records each grower by name
 * for its codec.
 */
public final class TreeGrower {

    private final String name;
    private final WeightedList<ResourceKey<ConfiguredFeature<?, ?>>> trees;
    private final WeightedList<ResourceKey<ConfiguredFeature<?, ?>>> megaTrees;
    private final WeightedList<ResourceKey<ConfiguredFeature<?, ?>>> flowerTrees;
    private final ResourceKey<ConfiguredFeature<?, ?>> defaultTree;

    public TreeGrower(String name, WeightedList<ResourceKey<ConfiguredFeature<?, ?>>> trees,
                      WeightedList<ResourceKey<ConfiguredFeature<?, ?>>> megaTrees,
                      WeightedList<ResourceKey<ConfiguredFeature<?, ?>>> flowerTrees,
                      ResourceKey<ConfiguredFeature<?, ?>> defaultTree) {
        this.name = name;
        this.trees = trees;
        this.megaTrees = megaTrees;
        this.flowerTrees = flowerTrees;
        this.defaultTree = defaultTree;
    }

    @Override
    public String toString() {
        return name;
    }
}
