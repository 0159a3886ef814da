// Stand-in for Minecraft's ItemUseAnimation (rpgmythos stubs): how a used item is held.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    EAT,
    DRINK
}
