// Stand-in for Minecraft's Structure (rpgmythos stubs).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
