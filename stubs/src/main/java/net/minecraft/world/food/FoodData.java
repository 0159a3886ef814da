// Stand-in for Minecraft's FoodData (rpgmythos stubs): a player's hunger; the fields mixin/FoodDataMixin shadows (mixins are not applied here).
package net.minecraft.world.food;

public class FoodData {

    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private int tickTimer;
}
