// Stand-in for Minecraft's Unit (rpgmythos stubs): the value of flag-like data components.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
