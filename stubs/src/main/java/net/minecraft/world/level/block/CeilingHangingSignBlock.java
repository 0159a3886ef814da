// Stand-in for Minecraft's CeilingHangingSignBlock (rpgmythos stubs): a sign hanging from a ceiling.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class CeilingHangingSignBlock extends Block {

    private final WoodType type;

    public CeilingHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }
}
