// Stand-in for Minecraft's BlockPlaceContext (rpgmythos stubs): a block item used on a block face, and where its block goes.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {

    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getClickedPos();
        // Unlike Minecraft, replaceability here ignores the held item.
        this.pos = getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(getClickedFace());
    }

    /** Where the block goes: the clicked block if it can be replaced, else the block next to the clicked face. */
    @Override
    public BlockPos getClickedPos() {
        return pos;
    }
}
