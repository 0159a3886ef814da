package net.garlelin.rpgmythos.portal;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block of a portal frame, which a lit portal fills. When a frame block goes, a
 * portal next to it whose frame is no longer complete goes out.
 *
 * <p>Subclass: {@link AureliaPortalFrameBlock}, which supplies the portal block and
 * the {@link AbstractPortalShape} geometry.
 */
public abstract class AbstractPortalFrameBlock extends Block {

    protected AbstractPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The portal block this frame holds when lit. */
    protected abstract Block getPortalBlock();

    /** The portal shape around {@code pos} along {@code axis}, complete or not. */
    protected abstract AbstractPortalShape findAnyShape(BlockGetter level, BlockPos pos, Direction.Axis axis);

    /**
     * Runs server-side after this frame block is gone. All six neighbours are checked, since a
     * frame borders a portal on sides, top and bottom.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        Block portal = this.getPortalBlock();
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = level.getBlockState(neighborPos);
            // The shape is rebuilt from the neighbour's own axis. A portal whose frame still holds
            // is left lit.
            if (neighbor.is(portal)
                    && !this.findAnyShape(level, neighborPos, neighbor.getValue(AbstractPortalBlock.AXIS)).isComplete()) {
                this.putOut(level, neighborPos, portal);
            }
        }
    }

    /** Clears every portal block connected to {@code start}. */
    private void putOut(ServerLevel level, BlockPos start, Block portal) {
        // Flood fill over the six directions. A position can be queued more than once, but once
        // cleared it is no longer a portal, so the loop ends. A 2×3 portal clears 6 blocks.
        Deque<BlockPos> open = new ArrayDeque<>();
        open.add(start);
        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            // UPDATE_ALL below can make neighbouring portal blocks clear themselves through
            // updateShape. Those positions are skipped here.
            if (!level.getBlockState(pos).is(portal)) {
                continue;
            }
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            for (Direction direction : Direction.values()) {
                open.add(pos.relative(direction));
            }
        }
    }
}
