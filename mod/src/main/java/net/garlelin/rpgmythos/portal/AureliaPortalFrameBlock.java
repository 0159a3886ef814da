package net.garlelin.rpgmythos.portal;

import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The block players stack to assemble an Aurelia portal frame, wiring the Aurelia portal block
 * and {@link AureliaPortalShape} onto {@link AbstractPortalFrameBlock}.
 */
public class AureliaPortalFrameBlock extends AbstractPortalFrameBlock {

    public AureliaPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected Block getPortalBlock() {
        // This must match the block AureliaPortalShape fills with, or frames and portals would
        // disagree.
        return ModBlocks.AURELIA_PORTAL.get();
    }

    @Override
    protected AbstractPortalShape findAnyShape(BlockGetter level, BlockPos pos, Direction.Axis axis) {
        // Returns the shape on the given axis even when invalid. Callers check isValid().
        return AureliaPortalShape.findAnyShape(level, pos, axis);
    }
}
