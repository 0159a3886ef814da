// Stand-in for Minecraft's BlockTintSources (rpgmythos stubs): ready-made tint sources.
package net.minecraft.client.color.block;

public final class BlockTintSources {

    private BlockTintSources() {
    }

    public static BlockTintSource constant(int color) {
        return state -> color;
    }
}
