// Stand-in for Minecraft's TreeGrower (rpgmythos stubs): the tree features a sapling may grow into (growing is world generation: not done).
package net.minecraft.world.level.block.grower;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class TreeGrower {

    private final String name;
    private final WeightedList<ResourceKey<Feature>> trees;
    private final WeightedList<ResourceKey<Feature>> megaTrees;
    private final WeightedList<ResourceKey<Feature>> flowerTrees;
    private final ResourceKey<Feature> defaultTree;

    public TreeGrower(String name, WeightedList<ResourceKey<Feature>> trees, WeightedList<ResourceKey<Feature>> megaTrees,
                      WeightedList<ResourceKey<Feature>> flowerTrees, ResourceKey<Feature> defaultTree) {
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
