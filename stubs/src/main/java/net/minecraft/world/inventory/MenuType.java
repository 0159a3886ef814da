// Stand-in for Minecraft's MenuType (rpgmythos stubs).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
