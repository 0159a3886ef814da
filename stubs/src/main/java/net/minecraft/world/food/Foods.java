// Stand-in for Minecraft's Foods (rpgmythos stubs): the vanilla foods the mod reuses.
package net.minecraft.world.food;

public final class Foods {

    private Foods() {}

    public static final FoodProperties BEEF = new FoodProperties(3, 1.8F, false);
    public static final FoodProperties COOKED_BEEF = new FoodProperties(8, 12.8F, false);
}
