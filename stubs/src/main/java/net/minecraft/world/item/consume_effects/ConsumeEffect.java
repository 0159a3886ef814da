// Stand-in for Minecraft's ConsumeEffect (rpgmythos stubs): an effect of consuming an item.
package net.minecraft.world.item.consume_effects;

public interface ConsumeEffect {
}
