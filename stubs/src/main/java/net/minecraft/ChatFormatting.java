// Stand-in for Minecraft's ChatFormatting (rpgmythos stubs): the text colours the mod styles with.
package net.minecraft;

public enum ChatFormatting {
    BLUE,
    DARK_PURPLE,
    GOLD,
    GRAY,
    RED
}
