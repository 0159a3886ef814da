// Stand-in for Minecraft's EnchantingTableBlock (rpgmythos stubs): an enchanting table, holding its block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EnchantingTableBlock extends Block implements EntityBlock {

    public EnchantingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return BlockEntityTypes.ENCHANTING_TABLE.create(pos, state);
    }
}
