// Stand-in for Minecraft's LeavesBlock (rpgmythos stubs): leaves, with the chance of a falling-leaf particle (not drawn).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class LeavesBlock extends Block {

    protected final float leafParticleChance;

    public LeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) {
        super(properties);
        this.leafParticleChance = leafParticleChance;
    }
}
