package net.garlelin.rpgmythos;

import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * specific herb bushes can be registered with this block
 * when the herb has a bush form.
 */
public class WildHerbBlock extends BushBlock {
    /**
     * Adds no behaviour of its own. The properties go straight to BushBlock.
     */
    public WildHerbBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
