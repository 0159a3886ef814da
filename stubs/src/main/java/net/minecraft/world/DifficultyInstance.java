// Stand-in for Minecraft's DifficultyInstance (rpgmythos stubs): the difficulty where and when a mob spawns.
package net.minecraft.world;

/**
 * Only the world difficulty is kept; the game's also holds an effective difficulty worked out from
 * time and moon phase.
 */
public class DifficultyInstance {

    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    public Difficulty getDifficulty() {
        return base;
    }
}
