// Stand-in for Minecraft's LevelHeightAccessor (rpgmythos stubs): a world's vertical extent.
package net.minecraft.world.level;

public interface LevelHeightAccessor {

    int getMinY();

    int getHeight();

    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }
}
