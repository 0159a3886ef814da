// Stand-in for Minecraft's BaseEntityBlock (rpgmythos stubs): a block holding a block entity; stands for the vanilla blocks of that kind (barrel, furnace, hopper, ...), each holding the registered type that names it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BaseEntityBlock extends Block implements EntityBlock {

    public BaseEntityBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** A new block entity of the type whose valid blocks include this one. */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
            if (type.isValid(state)) return type.create(pos, state);
        }
        return null;
    }
}
