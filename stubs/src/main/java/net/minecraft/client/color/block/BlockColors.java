// Stand-in for Minecraft's BlockColors (rpgmythos stubs): the tint sources of each block.
package net.minecraft.client.color.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {

    private final Map<Block, List<BlockTintSource>> sources = new LinkedHashMap<>();

    public void register(List<BlockTintSource> tintSources, Block... blocks) {
        for (Block block : blocks) sources.put(block, List.copyOf(tintSources));
    }

    /** The tint of the state's layer index, or -1 (none). */
    public int getColor(BlockState state, int index) {
        List<BlockTintSource> list = sources.get(state.getBlock());
        return list == null || index >= list.size() ? -1 : list.get(index).color(state);
    }

    public int size() {
        return sources.size();
    }
}
