// Stand-in for Minecraft's Advancement (rpgmythos stubs): the advancement registry's entry type (recipe providers get its bootstrap context; brewing makes none).
package net.minecraft.advancements;

public class Advancement {
}
