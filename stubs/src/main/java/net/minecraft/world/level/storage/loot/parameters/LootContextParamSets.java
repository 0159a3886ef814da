// Stand-in for Minecraft's LootContextParamSets (rpgmythos stubs): what each kind of loot roll must be handed.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {

    private LootContextParamSets() {}

    public static final ContextKeySet ENTITY = new ContextKeySet(Set.of(LootContextParams.THIS_ENTITY));
    public static final ContextKeySet BLOCK = new ContextKeySet(Set.of(LootContextParams.BLOCK_STATE));
    public static final ContextKeySet PIGLIN_BARTER = new ContextKeySet(Set.of(LootContextParams.THIS_ENTITY));
}
