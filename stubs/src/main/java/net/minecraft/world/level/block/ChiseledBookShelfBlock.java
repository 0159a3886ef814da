// Stand-in for Minecraft's ChiseledBookShelfBlock (rpgmythos stubs): a chiseled bookshelf, holding its block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ChiseledBookShelfBlock extends Block implements EntityBlock {

    public ChiseledBookShelfBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return BlockEntityTypes.CHISELED_BOOKSHELF.create(pos, state);
    }
}
