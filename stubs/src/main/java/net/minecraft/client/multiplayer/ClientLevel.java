// Stand-in for Minecraft's ClientLevel (rpgmythos stubs): the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    private final Difficulty difficulty;

    public ClientLevel(ResourceKey<Level> dimension, Difficulty difficulty) {
        super(dimension, true);
        this.difficulty = difficulty;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }
}
