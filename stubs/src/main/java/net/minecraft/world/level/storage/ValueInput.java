// Stand-in for Minecraft's ValueInput (rpgmythos stubs): saved values an entity reads back by key.
package net.minecraft.world.level.storage;

public interface ValueInput {

    int getIntOr(String key, int defaultValue);
}
