// Stand-in for Minecraft's BlockStateProvider (rpgmythos stubs): the block states a feature places (placing them is world generation: not done).
package net.minecraft.world.level.levelgen.feature.stateproviders;

public abstract class BlockStateProvider {
}
