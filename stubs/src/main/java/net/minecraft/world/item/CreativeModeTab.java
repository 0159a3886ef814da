// Stand-in for Minecraft's CreativeModeTab (rpgmythos stubs).
package net.minecraft.world.item;

public class CreativeModeTab {
}
