// Stand-in for Minecraft's ValueOutput (rpgmythos stubs): values an entity saves by key.
package net.minecraft.world.level.storage;

public interface ValueOutput {

    void putInt(String key, int value);
}
