/*
 * Crop block whose seed item comes from a supplier given at construction; the supplier is called
 * only when the crop asks for its seed, not in the constructor.
 */
package net.garlelin.rpgmythos;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PlantedHerbBlock extends CropBlock {
    private final Supplier<? extends Item> seedItem;

    public PlantedHerbBlock(BlockBehaviour.Properties properties, Supplier<? extends Item> seedItem) {
        super(properties);
        this.seedItem = seedItem;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return seedItem.get();
    }
}
