// Stand-in for Minecraft's BlockItem (rpgmythos stubs): an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Used on a block's face: the block goes in place of the clicked block if that can be replaced, else next to
     * the face, where the block gives a state for the placement, the space can be replaced and the block can stand
     * (a crop only on farmland). The placed block's setPlacedBy runs and one item is used up.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockPos pos = placeContext.getClickedPos();
        BlockState state = block.getStateForPlacement(placeContext);
        // Unlike Minecraft, nothing here checks that an entity is in the way, and no place sound
        // is played.
        if (state == null || !level.getBlockState(pos).canBeReplaced(placeContext) || !state.canSurvive(level, pos)
                || !level.setBlock(pos, state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
        block.setPlacedBy(level, pos, state, context.getPlayer(), context.getItemInHand());
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
