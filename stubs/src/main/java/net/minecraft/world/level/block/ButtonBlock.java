// Stand-in for Minecraft's ButtonBlock (rpgmythos stubs): a button of a block set that stays pressed some ticks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class ButtonBlock extends Block {

    private final BlockSetType type;
    /**
     * Only stored; Minecraft uses it to schedule the release.
     */
    private final int ticksToStayPressed;

    public ButtonBlock(BlockSetType type, int ticksToStayPressed, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        this.ticksToStayPressed = ticksToStayPressed;
    }
}
