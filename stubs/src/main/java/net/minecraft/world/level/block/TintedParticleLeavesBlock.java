// Stand-in for Minecraft's TintedParticleLeavesBlock (rpgmythos stubs): leaves whose falling particles take the leaf tint.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TintedParticleLeavesBlock extends LeavesBlock {

    public TintedParticleLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) {
        super(leafParticleChance, properties);
    }
}
