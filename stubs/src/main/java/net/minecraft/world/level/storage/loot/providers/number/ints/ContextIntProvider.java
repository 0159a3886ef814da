// Stand-in for Minecraft's ContextIntProvider (rpgmythos stubs): a data-driven whole number.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.util.RandomSource;

public interface ContextIntProvider {

    int getInt(RandomSource random);
}
