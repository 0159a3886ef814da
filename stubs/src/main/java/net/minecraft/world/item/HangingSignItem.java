// Stand-in for Minecraft's HangingSignItem (rpgmythos stubs): places a hanging sign (hung from above) or its wall form.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class HangingSignItem extends StandingAndWallBlockItem {

    public HangingSignItem(Block block, Block wallBlock, Item.Properties properties) {
        super(block, wallBlock, Direction.UP, properties);
    }
}
