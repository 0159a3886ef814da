// Stand-in for Minecraft's MapColor (rpgmythos stubs): the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {

    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x999999);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);

    public final int id;
    public final int col;

    /**
     * Minecraft throws for ids outside 0 to 63; this constructor checks nothing.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
