// Stand-in for Minecraft's LootContextParams (rpgmythos stubs): the keys of values a loot roll is handed.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public final class LootContextParams {

    private LootContextParams() {}

    public static final ContextKey<Entity> THIS_ENTITY = ContextKey.vanilla("this_entity");
    public static final ContextKey<BlockState> BLOCK_STATE = ContextKey.vanilla("block_state");
}
