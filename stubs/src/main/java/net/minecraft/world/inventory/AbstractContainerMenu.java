// Stand-in for Minecraft's AbstractContainerMenu (rpgmythos stubs).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
