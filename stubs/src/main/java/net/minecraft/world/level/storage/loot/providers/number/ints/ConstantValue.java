// Stand-in for Minecraft's ConstantValue (rpgmythos stubs): a whole number that is always the same.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.util.RandomSource;

public record ConstantValue(int value) implements ContextIntProvider {

    @Override
    public int getInt(RandomSource random) {
        return value;
    }
}
