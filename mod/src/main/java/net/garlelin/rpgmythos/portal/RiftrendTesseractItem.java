package net.garlelin.rpgmythos.portal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Lights a portal: used on a block of a portal frame (e.g. {@link AureliaPortalFrameBlock}),
 * fills the frame's interior on the clicked side with the portal block when the frame is
 * complete and not yet lit. Each lighting wears the tesseract by one use.
 */
public class RiftrendTesseractItem extends Item {

    public RiftrendTesseractItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockState clicked = level.getBlockState(context.getClickedPos());
        if (!(clicked.getBlock() instanceof AbstractPortalFrameBlock frame)) {
            return InteractionResult.PASS;
        }
        // The search starts from the block on the clicked face, because the frame block itself is
        // never part of the interior.
        BlockPos inside = context.getClickedPos().relative(context.getClickedFace());
        AbstractPortalShape shape = findEmptyShape(frame, level, inside);
        // FAIL rather than PASS, since a frame block was clicked but no empty, complete interior
        // was found on that side.
        if (shape == null) {
            return InteractionResult.FAIL;
        }
        // Only the server fills the frame and takes durability. The client still returns SUCCESS,
        // so both sides answer the same.
        if (!level.isClientSide()) {
            shape.createPortalBlocks(level);
            context.getItemInHand().hurtAndBreak(1, context.getPlayer(), context.getHand());
        }
        return InteractionResult.SUCCESS;
    }

    /** The complete, unlit frame interior at {@code pos} along either horizontal axis, or null. */
    @Nullable
    private static AbstractPortalShape findEmptyShape(AbstractPortalFrameBlock frame, Level level, BlockPos pos) {
        // X is tried before Z. When both axes give an empty, valid shape, the X-axis one is lit.
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.X, Direction.Axis.Z}) {
            AbstractPortalShape shape = frame.findAnyShape(level, pos, axis);
            // A frame that already holds portal blocks is skipped, so using the item on a lit
            // portal never costs durability.
            if (shape.isValid() && shape.getPortalBlockCount() == 0) {
                return shape;
            }
        }
        return null;
    }
}
