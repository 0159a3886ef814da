// Stand-in for Minecraft's LootTable (rpgmythos stubs).
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
